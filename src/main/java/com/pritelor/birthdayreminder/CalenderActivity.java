package com.pritelor.birthdayreminder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.binding.DataBinder;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.pritelor.birthdayreminder.databinding.CalendarBaseBinding;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.utils.EventTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows a month calendar with each birthday marked on its day and listed below.
 */
public class CalenderActivity extends AppCompatActivity {
    CalendarBaseBinding binding;
    List<EventItem> birthdays;
    RecyclerView.Adapter monthAdapter;
    public static void start(Context context){
        context.startActivity(new Intent(context, CalenderActivity.class));
    }
    /**
     * Loads the birthdays of the given date's month off the main thread, then marks them and
     * refills the list.
     */
    public class LoadBirthdaysTask extends AsyncTask<Void,Void,List<EventItem>>{
        /**
         * A fixed locale keeps the month as two ASCII digits, e.g. "07" for July, so the "07/%"
         * pattern matches the stored text.
         */
        private SimpleDateFormat monthFormat=new SimpleDateFormat("MM", Locale.ENGLISH);
        private SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String month;
        String year;
        Date date;
        public LoadBirthdaysTask(Date date){
            month=monthFormat.format(date);
            year=yearFormat.format(date);
            this.date=date;
        }
        @Override
        protected List<EventItem> doInBackground(Void... params) {
            List<EventItem> result=new ArrayList<>();
            try{
                // Birthdays are stored as "MM/dd..." so match on the month prefix
                Cursor cursor=getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI,null,"persons_birthday LIKE ?",
                        new String[]{month+"/%"},null);
                EventTracker.logEvent("hiiiiiicursor","above"+month+" - "+(cursor!=null?cursor.getCount():0));
                if(cursor!=null&&cursor.getCount()>0){
                    while(cursor.moveToNext()){
                        result.add(new EventItem(cursor));
                    }
                }
                if(cursor!=null){
                    cursor.close();
                }
            }catch(SQLiteException exc){}
            return result;
        }

        @Override
        protected void onPostExecute(List<EventItem> eventItems) {
            super.onPostExecute(eventItems);
            // Each birthday is placed on the shown month and year, so the birth year is ignored.
            for(int i=0;i<eventItems.size();i++){
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(date);
                // The day is the part after the first "/", e.g. "07/15" puts the mark on the 15th;
                // a non-numeric day throws here.
                calendar.set(Calendar.DATE,Integer.parseInt(eventItems.get(i).birthday.split("/")[1]));
                Event event=new Event(Color.GREEN,
                        calendar.getTimeInMillis(),
                        "");
                binding.calendarView.addEvent(event,true);
            }
            // The list is cleared first so the previous month's entries don't remain.
            birthdays.clear();
            monthAdapter.notifyDataSetChanged();
            // Sorting relies on EventItem's natural ordering.
            Collections.sort(eventItems);
            birthdays.addAll(eventItems);
            monthAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=DataBinder.bindActivity(this,R.layout.activity_calender);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.monthRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        birthdays=new ArrayList<>();
        monthAdapter=new EventAdapter(birthdays,this);
        binding.monthRecyclerView.setAdapter(monthAdapter);
        binding.monthRecyclerView.setEmptyView(findViewById(R.id.tvEmptyView));
        setTitle(new SimpleDateFormat("MMMM yyyy")
                .format(binding.calendarView.getFirstDayOfCurrentMonth()));
        // Loads the month that is shown when the screen opens.
        new LoadBirthdaysTask(binding.calendarView.getFirstDayOfCurrentMonth()).execute();
        binding.calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {

            }

            @Override
            public void onMonthScroll(Date date) {
                Calendar currentCalendar=Calendar.getInstance();
                currentCalendar.setTime(date);
                setTitle(new SimpleDateFormat("MMMM yyyy")
                        .format(date));
                binding.calendarView.removeAllEvents();
                // Shows and loads whichever month the calendar passes in.
                new LoadBirthdaysTask(date).execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value=true;
        if(item.getItemId()== android.R.id.home){
            finish();
        }else{
            value=super.onOptionsItemSelected(item);
        }
        return value;
    }

    @Override
    protected void onResume() {
        // App bar elevation can only be set from Lollipop on.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            binding.appBar.setElevation(getResources().getDimensionPixelSize(R.dimen.app_bar_elevation));
        super.onResume();
    }
}
