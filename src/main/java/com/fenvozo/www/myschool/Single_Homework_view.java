/*
 * Shows one homework item passed in through the launching intent: its image, loaded by URL with
 * Picasso, and its text, inside a card whose background colour is swapped at random every 6
 * seconds. The image takes one-finger drags and two-finger pinch zooms. For these, onTouch keeps a
 * matrix snapshot from the start of each gesture and rebuilds the displayed matrix from it on
 * every move. The colour timer is started from onCreate, and its callbacks are cleared in
 * onDestroy.
 */
package com.fenvozo.www.myschool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import java.util.Random;

public class Single_Homework_view extends AppCompatActivity implements View.OnTouchListener {
    TextView zoomCaption;
    ImageView zoomImage;
    String homeworkId, imageUrl, homeworkText;
    CardView homeworkCard;
    Handler handler;
    SharedPreferences prefs;
    /**
     * Three colour resources. The timer picks an index from 0 to 2, so this array must keep at
     * least three entries.
     */
    int[] backGrounList = {R.color.io_main1, R.color.colorPrimary1, R.color.colorPrimaryDark1};

    // These matrices will be used to move and zoom image
    Matrix baseMatrix = new Matrix();
    /**
     * Copy of baseMatrix taken when a gesture starts, so each move applies its offset or scale to
     * the gesture's starting state instead of stacking onto the previous move.
     */
    Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Holds NONE, DRAG or ZOOM. It is set on down events and cleared on any up event, and it
     * decides what ACTION_MOVE does.
     */
    int touchMode = NONE;

    // Remember some things for zooming
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Distance between the fingers when the second one went down; the zoom factor is the current
     * distance divided by this.
     */
    float startSpacing = 1f;

    /**
     * Midpoint of the first two pointers, used as the zoom pivot; fingers at (100,200) and
     * (300,400) give (200,300).
     */
    private void setMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // Builds a readable description of a touch event; the text is not used further
    private void logEvent(MotionEvent event) {
        String[] actions = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder actionName = new StringBuilder();
        int action = event.getAction();
        // Masking drops the pointer-index bits so the code can index the names array;
        // ACTION_POINTER_DOWN is 5, which gives "POINTER_DOWN".
        int actionCode = action & MotionEvent.ACTION_MASK;
        actionName.append("event ACTION_").append(actions[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // The bits above ACTION_POINTER_ID_SHIFT tell which pointer went down or up.
            actionName.append("(pid ").append(
                    action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            actionName.append(")");
        }
        actionName.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            actionName.append("#").append(i);
            actionName.append("(pid ").append(event.getPointerId(i));
            actionName.append(")=").append((int) event.getX(i));
            actionName.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount()) actionName.append(";");
        }
        actionName.append("]");
    }

    /**
     * Straight-line distance between the first two pointers; points 30 apart in x and 40 apart in
     * y give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void startBackgroundRotation() {
        try {
            int delay = 6000; // delay for 6 sec.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // nextInt(3) returns 0, 1 or 2, which is one valid index into backGrounList.
                    int randomNum = new Random().nextInt((2 - 0) + 1) + 0;
                    homeworkCard.setBackgroundResource(backGrounList[randomNum]);
                    // Reposts itself, so the colour changes every 6 s until the screen is destroyed.
                    handler.postDelayed(this, 6000);

                }
            }, delay);
        } catch (Exception E) {
            E.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending repost, so the runnable no longer touches the card once the screen
        // is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single__homework_view);
        prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        prefs.getString("urls", "");
        homeworkCard = findViewById(R.id.cardview_single_homework);
        try {
            Intent i = getIntent();
            // The caller supplies these values under these keys. If there are no extras, the
            // exception is caught and the three strings stay null.
            homeworkId = i.getExtras().getString("idss");
            imageUrl = i.getExtras().getString("imagess");
            homeworkText = i.getExtras().getString("texts");
            System.out.println(homeworkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        zoomImage = findViewById(R.id.imageViewzoomview);
        zoomCaption = findViewById(R.id.textviewzoomview);
        Picasso.get().load(imageUrl).into(zoomImage);
        zoomCaption.setText(homeworkText);
        // Touches on the image go to onTouch below, which takes over the image's scale type.
        zoomImage.setOnTouchListener(this);
        startBackgroundRotation();
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        zoomImage = (ImageView) v;
        // The MATRIX scale type makes the view draw through setImageMatrix, so the layout's own
        // scaling no longer applies after the first touch.
        zoomImage.setScaleType(ImageView.ScaleType.MATRIX);
        logEvent(rawEvent);

        switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A first finger starts a drag from the current matrix.
                savedMatrix.set(baseMatrix);
                startPoint.set(rawEvent.getX(), rawEvent.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(rawEvent);
                // A second finger less than 5 px from the first does not start a zoom, so the move
                // step never divides by a near-zero start distance; the mode stays as it was.
                if (startSpacing > 5f) {
                    savedMatrix.set(baseMatrix);
                    setMidPoint(midPoint, rawEvent);
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and the remaining fingers do nothing until
                // another down event.
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    // The offset from the down point is applied to the snapshot; a finger moved
                    // from (50,50) to (80,20) shifts the image 30 right and 30 up.
                    baseMatrix.set(savedMatrix);
                    baseMatrix.postTranslate
                            (rawEvent.getX() - startPoint.x, rawEvent.getY() - startPoint.y);
                } else if (touchMode == ZOOM) {
                    float endSpacing = spacing(rawEvent);
                    if (endSpacing > 5f) {
                        baseMatrix.set(savedMatrix);
                        // Fingers that started 100 px apart and are now 150 px apart give a scale
                        // of 1.5 around the starting midpoint.
                        float scale = endSpacing / startSpacing;
                        baseMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // The matrix is reapplied after every event, including up events, where it is unchanged.
        zoomImage.setImageMatrix(baseMatrix);
        // Returning true keeps the event stream, so the later MOVE and UP events of this gesture
        // reach this listener.
        return true; // indicate event was handled
    }
}
