package com.telrelix.om.mytollcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CalculateTollTest {

    private CalculateToll activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(CalculateToll.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the start of a city's name and taps the city, the first of the suggestions. */
    private void pick(int field, String city) {
        MaterialAutoCompleteTextView view = activity.findViewById(field);
        view.requestFocus();
        view.setText(city.substring(0, 3));
        Await.until(() -> view.getAdapter().getCount() > 0);
        view.showDropDown();
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(view, "mPopup")).getListView();
        Await.until(() -> suggestions.getChildCount() > 0);
        assertEquals(city, suggestions.getItemAtPosition(0));
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        assertEquals(city, view.getText().toString());
    }

    private void calculate(String from, String to, int vehiclePosition, boolean roundTrip) {
        pick(R.id.sourceCity, from);
        pick(R.id.destinationCity, to);
        activity.<android.widget.Spinner>findViewById(R.id.vehicleTypespinner).setSelection(vehiclePosition);
        activity.findViewById(roundTrip ? R.id.roundTrip : R.id.oneWay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.submit).performClick();
        Await.until(() -> activity.findViewById(R.id.ll2).getVisibility() == View.VISIBLE);
    }

    private TollDetail openTollList() {
        calculate("Nagpur", "Raipur", 2, true);
        activity.findViewById(R.id.tollDetail).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        TollDetail tollDetail = Robolectric.buildActivity(TollDetail.class, list).setup().get();
        RecyclerView recycler = tollDetail.findViewById(R.id.recyclerview);
        Await.until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 8
                && recycler.findViewHolderForAdapterPosition(0) != null);
        return tollDetail;
    }

    @Test
    public void formRulesClearAndBack() {
        MaterialAutoCompleteTextView source = activity.findViewById(R.id.sourceCity);
        MaterialAutoCompleteTextView destination = activity.findViewById(R.id.destinationCity);
        source.setText("Nagpur");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Source City Required.", source.getError().toString());
        assertNull(destination.getError());

        pick(R.id.sourceCity, "Nagpur");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Destination City Required.", destination.getError().toString());

        activity.findViewById(R.id.roundTrip).performClick();
        activity.findViewById(R.id.clear).performClick();
        assertEquals("", source.getText().toString());
        assertTrue(activity.<android.widget.RadioButton>findViewById(R.id.oneWay).isChecked());
        source.setError(null);
        source.setText("Nagpur");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Source City Required.", source.getError().toString());

        activity.findViewById(R.id.ll1).setVisibility(View.GONE);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll1).getVisibility());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitShowsTheTollsOfTheRouteOnTheMap() {
        calculate("Nagpur", "Raipur", 2, true);
        assertEquals("Rs 3425/-", text(R.id.price));
        assertEquals("8", text(R.id.noOfTolls));
        assertEquals("Nagpur, India", text(R.id.lvSourceCity));
        assertEquals("Raipur, India", text(R.id.lvDestinationCity));
        assertEquals(View.GONE, activity.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapll).getVisibility());

        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.googleMap)).getMap();
        assertEquals(8, map.getMarkers().size());
        MarkerOptions first = map.getMarkers().get(0);
        assertEquals(21.1395, first.getPosition().latitude, 1e-4);
        assertEquals(79.3651, first.getPosition().longitude, 1e-4);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, first.getIcon().hue, 0);
        assertEquals(81.6070, map.getCamera().target.longitude, 1e-4);
        assertEquals(4, map.getCamera().zoom, 0);

        // A new search replaces the markers of the last one.
        activity.onBackPressed();
        activity.findViewById(R.id.submit).performClick();
        Await.until(() -> !activity.findViewById(R.id.ll1).isShown());
        assertEquals(8, map.getMarkers().size());
    }

    @Test
    public void routeWithoutTollsSaysSo() {
        calculate("Indore", "Vadodara", 0, false);
        assertEquals("Toll detail Not available between Indore, India and Vadodara, India",
                ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.price));
    }

    @Test
    public void tollListShowsEachTollsFares() {
        RecyclerView recycler = openTollList().findViewById(R.id.recyclerview);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Plaza 441 near Nagpur", ((TextView) row.findViewById(R.id.tollName)).getText().toString());
        assertEquals("Rs. 475/-", ((TextView) row.findViewById(R.id.singleJ)).getText().toString());
        assertEquals("Rs. 715/-", ((TextView) row.findViewById(R.id.returnJ)).getText().toString());
    }

    @Test
    public void tappingATollOpensItsDetails() {
        TollDetail tollDetail = openTollList();
        RecyclerView recycler = tollDetail.findViewById(R.id.recyclerview);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        Intent detail = shadowOf(tollDetail).getNextStartedActivity();
        assertEquals("441", detail.getStringExtra("TollId"));

        TollDetailById screen = Robolectric.buildActivity(TollDetailById.class, detail).setup().get();
        TextView name = screen.findViewById(R.id.tollName);
        Await.until(() -> name.getText().length() > 0);
        assertEquals("Plaza 441 near Nagpur", name.getText().toString());
        assertEquals("Nagpur - Raipur", ((TextView) screen.findViewById(R.id.tollStretch)).getText().toString());
        assertEquals("Maharashtra", ((TextView) screen.findViewById(R.id.tollState)).getText().toString());
        assertEquals("1033", ((TextView) screen.findViewById(R.id.helpline)).getText().toString());
        assertEquals("Rs. 475/-", ((TextView) screen.findViewById(R.id.busSingle)).getText().toString());
        assertEquals("Rs. 1345/-", ((TextView) screen.findViewById(R.id.moreReturn)).getText().toString());
        assertEquals("NA", ((TextView) screen.findViewById(R.id.carComm)).getText().toString());
        assertEquals("Rs. 115/-", ((TextView) screen.findViewById(R.id.lcvComm)).getText().toString());

        screen.findViewById(R.id.btnImage).performClick();
        assertTrue(screen.isFinishing());
    }
}
