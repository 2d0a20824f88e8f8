/*
 * Contact screen that lists the configured phone numbers under a header and dials a number when
 * its row is tapped. The activity is the view for a ContactPresenter created in onCreate with a
 * PhoneNumberInteractor; each onResume asks it for items, which come back through setItems. Taps
 * are found by watching the list's touch stream: a press that stays within 25dp until release
 * counts as a click on the row under the finger, and its adapter position minus one for the header
 * goes to the presenter. Interception always returns false, so scrolling and the rows' own touch
 * handling carry on unchanged.
 */
package com.calletro.screens.contact;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.calletro.screens.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactUsActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener, ContactUsView {

    /**
     * Starts empty, so the list shows only the header until the first items arrive.
     */
    private ContactAdapter adapter = new ContactAdapter(new ArrayList<Map<String, String>>());

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the press started; every new press is a tap candidate again.
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.isClickCandidate = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // a touch that travels more than 25dp is a scroll, not a tap
                if (isClickCandidate) {
                    float displacementX = this.downX - motionEvent.getX();
                    float displacementY = this.downY - motionEvent.getY();
                    // Distance is converted from pixels to dp: 60px at density 3 is 20dp and still
                    // a tap, while 90px is 30dp and cancels it.
                    float displacementInDp = (float) Math.sqrt(displacementX * displacementX + displacementY * displacementY) / this.getResources().getDisplayMetrics().density;
                    if (displacementInDp > 25) {
                        this.isClickCandidate = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.isClickCandidate) {
                    // The row is found at the release point, so a short drag within 25dp selects
                    // the row under the finger at release.
                    View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null) {
                        int position = recyclerView.getChildAdapterPosition(child);
                        // position 0 is the header
                        if (position > 0) {
                            this.presenter.onItemClicked(position - 1);
                        }
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    private RecyclerView recyclerView;

    private ContactUsPresenter presenter;

    private float downX, downY;

    private boolean isClickCandidate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.contact_activity);

        this.recyclerView = (RecyclerView) this.findViewById(R.id.contacts_list);
        DividerItemDecoration dividerDecoration = new DividerDecoration(this, this, OrientationHelper.VERTICAL);
        // The app's separator drawable replaces the divider's default drawable.
        dividerDecoration.setDrawable(android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.kwese_list_separator));
        this.recyclerView.addItemDecoration(dividerDecoration);
        this.recyclerView.addOnItemTouchListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);

        this.setSupportActionBar((Toolbar) this.findViewById(R.id.contacts_toolbar));

        // Created after the adapter is attached and before onResume, which triggers the first
        // load.
        this.presenter = new ContactPresenter(this, new PhoneNumberInteractor());
    }

    @Override
    protected void onDestroy() {
        // The presenter drops its view reference before the activity is torn down, so results that
        // arrive later are ignored.
        this.presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void setItems(List<Map<String, String>> items) {
        // Replaces the whole list and redraws every row, header included.
        this.adapter.items = items;
        this.adapter.notifyDataSetChanged();
    }
}
