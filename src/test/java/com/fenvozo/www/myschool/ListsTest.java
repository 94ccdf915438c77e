/*
 * Builds each list adapter directly from records that Gson parses into SchoolRecord, with no
 * activity or server. It then checks what the bound rows show. holder creates a row the way a
 * RecyclerView would, inside a themed parent and with the view type of its position. The tests can
 * therefore create holders out of order, bind a holder to another position, or reuse a holder made
 * for a different record.
 */
package com.fenvozo.www.myschool;

import static com.fenvozo.www.myschool.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AssignmentAdapter;
import app.adapter.AttendanceAdapter;
import app.adapter.BookIssueAdapter;
import app.adapter.BusStopAdapter;
import app.adapter.EventAdapter;
import app.adapter.ExamTimetableAdapter;
import app.adapter.HomeworkAdapter;
import app.adapter.MarksAdapter;
import app.adapter.PaidStatusAdapter;
import app.adapter.PaymentAdapter;
import app.adapter.RouteAdapter;
import app.adapter.SubjectAdapter;
import app.adapter.TeacherAdapter;
import app.adapter.TimeTableAdapter;
import app.model.SchoolRecord;

/** The lists' rows: a row bound again shows its own record, each record gets its own layout, a reused row starts clean. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Picasso.get() needs the context this provider records, so it is installed before any row
        // can load an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Two records from JSON objects that differ only in the field given: {"key": "A"} and {"key": "B"}. */
    private static List<SchoolRecord> twoRecords(String common, String key) {
        // For example, common "\"stop_no\":\"1\"," and key "stop_name" give
        // {"stop_no":"1","stop_name":"A"} and the same with "B". common must be empty or end with
        // a comma.
        List<SchoolRecord> records = new ArrayList<>();
        for (String value : new String[] {"A", "B"}) {
            records.add(new Gson().fromJson("{" + common + "\"" + key + "\":\"" + value + "\"}", SchoolRecord.class));
        }
        return records;
    }

    private static List<SchoolRecord> records(String... json) {
        List<SchoolRecord> records = new ArrayList<>();
        for (String record : json) {
            records.add(new Gson().fromJson(record, SchoolRecord.class));
        }
        return records;
    }

    private RecyclerView.ViewHolder holder(RecyclerView.Adapter adapter, int position) {
        // The AppTheme wrapper lets the row layouts resolve their themed attributes when inflated.
        RecyclerView parent = new RecyclerView(new ContextThemeWrapper(app, R.style.AppTheme));
        parent.setLayoutManager(new LinearLayoutManager(app));
        // The view type is asked for the given position, so records of different kinds get their
        // own layouts.
        return adapter.createViewHolder(parent, adapter.getItemViewType(position));
    }

    /** Creates the holders of the first two rows, as a scrolling list does, then binds the first again. */
    private View firstOfTwo(RecyclerView.Adapter adapter) {
        // The second holder is created before the first is bound. If an adapter bound into state
        // left by the latest created row instead of the holder passed in, row 0 would show B
        // instead of A.
        RecyclerView.ViewHolder first = holder(adapter, 0);
        holder(adapter, 1);
        adapter.bindViewHolder(first, 0);
        return first.itemView;
    }

    private View bound(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder row = holder(adapter, position);
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    @Test
    public void aRowBoundAgainShowsItsOwnRecord() {
        // AssignmentAdapter is given a null context here, so creating and binding its row must not
        // depend on one.
        assertEquals("Title        A", text(firstOfTwo(new AssignmentAdapter(null, twoRecords("", "title"))), R.id.tx_ass_title));
        assertEquals("A", text(firstOfTwo(new BookIssueAdapter(app, twoRecords("", "bookID"))), R.id.main3tx1));
        assertEquals("Title   A", text(firstOfTwo(new EventAdapter(app, twoRecords("\"message\":\"Event\",", "title"))), R.id.event_title));
        assertEquals("A", text(firstOfTwo(new HomeworkAdapter(app, twoRecords("", "subject"))), R.id.txhomeworksubject));
        assertEquals("A", text(firstOfTwo(new PaidStatusAdapter(app, twoRecords("", "date"))), R.id.payment_date));
        assertEquals("Stop PlaceA", text(firstOfTwo(new RouteAdapter(app, twoRecords("\"stop_no\":\"1\",", "stop_name"), "2", null)), R.id.stopplace));
        // BusStopAdapter takes an activity, which is built but never created. The string arguments
        // are passed as they stand.
        assertEquals("A", text(firstOfTwo(new BusStopAdapter(Robolectric.buildActivity(SchoolBusRoute.class).get(),
                twoRecords("\"stop_no\":\"1\",", "stop_name"), "1", "1", "2", "2")), R.id.stopplace));
        assertEquals("A", text(firstOfTwo(new TeacherAdapter(app, twoRecords("\"usertypeID\":\"2\",", "name"))), R.id.v_t_d_name));
        assertEquals("A", text(firstOfTwo(new MarksAdapter(twoRecords("\"success\":true,", "subject"), app)), R.id.student_mark_subject));
        assertEquals("A", text(firstOfTwo(new PaymentAdapter(app, twoRecords("\"success\":true,\"paymentamount\":\"0\",", "invoiceID"))), R.id.main3tx1));
        assertEquals("Subject :  A", text(firstOfTwo(new SubjectAdapter(app, twoRecords("", "subject"))), R.id.v_s_subject));
        // Builds a month record for 06-2024 with a1 to a30 all "P". twoRecords then adds a31 as
        // "A" or "B". Only the bar chart's data being set is checked.
        StringBuilder days = new StringBuilder("\"success\":true,\"monthyear\":\"06-2024\",");
        for (int day = 1; day <= 30; day++) {
            days.append("\"a").append(day).append("\":\"P\",");
        }
        View month = firstOfTwo(new AttendanceAdapter(app, twoRecords(days.toString(), "a31")));
        assertNotNull(((HorizontalBarChart) month.findViewById(R.id.horizontal_barchart)).getData());
    }

    @Test
    public void eachRecordGetsItsOwnLayoutWhateverTheFirstOneIs() {
        // The first record is a transport one. The event at position 1 must still get the event
        // layout, so the layout is chosen per record and not from the first.
        List<SchoolRecord> busThenEvent = records("{\"message\":\"Transport\",\"name\":\"Dinesh\"}", "{\"message\":\"Event\",\"title\":\"Sports\"}");
        assertEquals("Dinesh", text(bound(new EventAdapter(app, busThenEvent), 0), R.id.D_name));
        assertEquals("Title   Sports", text(bound(new EventAdapter(app, busThenEvent), 1), R.id.event_title));
        // The success:false record gives a no-data row at position 0. Position 1 must still bind
        // the real row, and the no-data row has no date view.
        List<SchoolRecord> noDataThenRow = records("{\"success\":false}", "{\"success\":true,\"subject\":\"Maths\",\"edate\":\"22-07-2024\"}");
        assertEquals("Maths", text(bound(new MarksAdapter(noDataThenRow, app), 1), R.id.student_mark_subject));
        assertEquals("Maths", text(bound(new TimeTableAdapter(app, noDataThenRow), 1), R.id.tx_subject_time_table));
        assertEquals("22-07-2024", text(bound(new ExamTimetableAdapter(app, noDataThenRow), 1), R.id.tx_datess));
        assertNull(bound(new ExamTimetableAdapter(app, noDataThenRow), 0).findViewById(R.id.tx_datess));
    }

    @Test
    public void aReusedRowLosesTheMarksOfTheRecordBefore() {
        // Two route stops, 2 and 3. At first the stop-2 row shows the bus layout.
        RecyclerView.Adapter route = new RouteAdapter(app, records("{\"stop_no\":\"2\"}", "{\"stop_no\":\"3\"}"), "2", null);
        RecyclerView.ViewHolder stop = holder(route, 0);
        route.bindViewHolder(stop, 0);
        assertEquals(View.VISIBLE, stop.itemView.findViewById(R.id.bus_layout_route).getVisibility());
        // Saving stop_no "2" as the user's stop before binding stop 3 into the same holder. The
        // right check must be invisible and the bus layout gone, so nothing left from stop 2
        // remains.
        app.getSharedPreferences("LoginDetails", 0).edit().putString("stop_no", "2").commit();
        route.bindViewHolder(stop, 1);
        assertEquals(View.INVISIBLE, stop.itemView.findViewById(R.id.rightcheck).getVisibility());
        assertEquals(View.GONE, stop.itemView.findViewById(R.id.bus_layout_route).getVisibility());
        // Binding stop 2 and then stop 3 again must leave a transparent background, so a colour
        // set for the earlier record is cleared.
        route.bindViewHolder(stop, 0);
        route.bindViewHolder(stop, 1);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) stop.itemView.getBackground()).getColor());

        // A notice and then an event bound into one holder: the event must show its images view,
        // whatever the notice binding left.
        RecyclerView.Adapter events = new EventAdapter(app, records("{\"message\":\"Notice\"}", "{\"message\":\"Event\"}"));
        RecyclerView.ViewHolder event = holder(events, 0);
        events.bindViewHolder(event, 0);
        events.bindViewHolder(event, 1);
        assertEquals(View.VISIBLE, event.itemView.findViewById(R.id.event_images).getVisibility());

        // An empty record and then months "06" in one holder: the months view must be visible
        // again and show June.
        RecyclerView.Adapter invoices = new PaidStatusAdapter(app, records("{}", "{\"months\":\"06\"}"));
        RecyclerView.ViewHolder invoice = holder(invoices, 0);
        invoices.bindViewHolder(invoice, 0);
        invoices.bindViewHolder(invoice, 1);
        assertEquals(View.VISIBLE, invoice.itemView.findViewById(R.id.tx_months).getVisibility());
        assertEquals("June", text(invoice.itemView, R.id.tx_months));
    }

    @Test
    public void aDueShowsItsPaymentAmountAsSentWithNoneAsZero() {
        // Two dues of 2000: one with 1500.50 paid, one with an empty payment amount.
        List<SchoolRecord> dues = records("{\"success\":true,\"amount\":\"2000\",\"paymentamount\":\"1500.50\"}",
                "{\"success\":true,\"amount\":\"2000\",\"paymentamount\":\"\"}");
        View paid = bound(new PaymentAdapter(app, dues), 0);
        assertEquals("2000", text(paid, R.id.main3tx4));
        // "1500.50" comes back as "1500.5", losing its trailing zero through a number conversion,
        // in red text. The empty amount shows as "0".
        assertEquals("1500.5", text(paid, R.id.main3tx7));
        assertEquals(Color.RED, ((TextView) paid.findViewById(R.id.main3tx7)).getCurrentTextColor());
        assertEquals("0", text(bound(new PaymentAdapter(app, dues), 1), R.id.main3tx7));
    }
}
