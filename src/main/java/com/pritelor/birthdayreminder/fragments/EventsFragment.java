package com.pritelor.birthdayreminder.fragments;

import android.Manifest;
import android.binding.DataBinder;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IItemAdapter;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeDragCallback;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.databinding.EventsFragmentBinding;
import com.pritelor.birthdayreminder.items.ContactSuggestionItem;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.items.HeaderItem;
import com.pritelor.birthdayreminder.utils.BirthdayUtils;
import com.pritelor.birthdayreminder.utils.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of birthdays.
 * <p/>
 * Activities containing this fragment MUST implement {@link EventClickListener}.
 */
public class EventsFragment extends Fragment  implements SearchView.OnQueryTextListener, SimpleSwipeCallback.ItemSwipeCallback{

    private EventClickListener listener;
    EventsFragmentBinding binding;
    ItemAdapter itemAdapter;
    FastAdapter adapter;
    /**
     * Cleared just before a swipe-delete so the observer's change callback does not reload the
     * list. It is set back to true in onPause().
     */
    boolean needsReload = true;
    /**
     * Records a load requested while isAdded() was false. onAttach(Context) replays it, and
     * onDetach() drops it.
     */
    boolean pendingLoad = false;
    EventsObserver observer;
    private SimpleDragCallback swipeCallback;
    private ItemTouchHelper itemTouchHelper;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public EventsFragment() {
    }

    /**
     * Re-arms reloading after a swipe-delete cleared needsReload.
     */
    @Override
    public void onPause() {
        needsReload = true;
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBinder.inflate(inflater, R.layout.fragment_events, container, false);
        binding.eventsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.eventsRecyclerView.setHasFixedSize(true);
        //create our FastAdapter which will manage everything
        itemAdapter = new ItemAdapter<>();
         adapter = FastAdapter.with(itemAdapter);
        adapter.setHasStableIds(true);
        binding.eventsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.eventsRecyclerView.setAdapter(adapter);
        binding.eventsRecyclerView.setEmptyView(binding.emptyImageView);
        // Hidden until the first load finishes. The loader callback then makes it visible, so the
        // empty image does not flash before data arrives.
        binding.emptyImageView.setVisibility(View.GONE);
        //init the swipe callback
         swipeCallback = new SimpleSwipeDragCallback(null, this, getResources().getDrawable(R.drawable.ic_action_delete_white), 4, ContextCompat.getColor(getActivity(), R.color.colorAccent));
       //attach the swipe callback to the touch helper and attach it to the recyclerView
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(binding.eventsRecyclerView);
        // Loader id 0 is shared with loadIfNeeded, which restarts the same loader.
        getLoaderManager().initLoader(0, null,loaderCallbacks);
        adapter.withSelectable(true);
        adapter.withOnClickListener(new OnClickListener<IItem>() {
            @Override
            public boolean onClick(View view, IAdapter<IItem> adapter, IItem item, int position) {
                if(listener!=null && item instanceof EventItem){
                    listener.onEventClick(((EventItem) item),view.findViewById(R.id.image));
                }
                return true;
            }

        });

        return binding.getRoot();
    }

    /**
     * Swipe handler. The item stays marked for 3 seconds. A click within that time deletes it;
     * otherwise the mark is cleared.
     */
    @Override
    public void itemSwiped(final int position, int direction) {
        //get the item from the itemAdapter
        final EventItem event = (EventItem)itemAdapter.getAdapterItem(position);
        //set the new selected state of this item
        event.setSelection(direction);
        //create a runnable which will reset the item
        final Runnable runnable = new Runnable() {
             @Override
             public void run() {
                 //reset internal state
                 event.setSelection(0);
                 //notify our adapter that the item has changes, so it can reload it's content
                 int pos = itemAdapter.getAdapterPosition(event);
                 // The item may have left the adapter during the 3 seconds, for example through a
                 // reload or a filter. In that case there is nothing to refresh.
                 if (pos != -1) {
                     adapter.notifyItemChanged(pos);
                 }
             }
         };
        //add the runnable so it will be called in 3 seconds (into view recyclerView)
        binding.eventsRecyclerView.postDelayed(runnable, 3000);
        //set the onClickAction for this item
        //on click the item is deleted from the database and removed from our itemAdapter
        event.setClickAction(new Runnable() {
            @Override
            public void run() {
                //we remove the scheduled reset
                binding.eventsRecyclerView.removeCallbacks(runnable);
                //reset internal state
                event.setClickAction(null);
                //remove the item from the database and the adapter
                int pos = itemAdapter.getAdapterPosition(event);
                if (pos != -1) {
                    // Must be set before the delete, because the delete notifies the
                    // EventsObserver. With needsReload false, loadIfNeeded skips the reload and
                    // the local removal below stands.
                    needsReload = false;
                    getActivity().getContentResolver().delete(DataUris.BirthdayUris.BIRTHDAY_URI, "_id =? ",new String[]{event.eventId+""});
                   itemAdapter.getItemFilter().remove(pos);
                }
            }
        });

        adapter.notifyItemChanged(position);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EventClickListener) {
            listener = (EventClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Runs a load that was deferred because isAdded() was false when it was requested.
        if (pendingLoad) {
            loadIfNeeded();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_event_fragment, menu);

        MenuItem myActionMenuItem = menu.findItem( R.id.menu_item_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        itemAdapter.filter(query);
        itemAdapter.getItemFilter().withFilterPredicate(new IItemAdapter.Predicate() {
            @Override
            public boolean filter(IItem item,CharSequence constraint) {
                // Case-insensitive substring match on the name. Headers and contact suggestions
                // never match this predicate.
                if (item instanceof EventItem){
                    EventItem eventItem = (EventItem)item;
                    return  eventItem.name.toLowerCase().contains(String.valueOf(constraint).toLowerCase());
                }
                return false;
            }
        });
        return true;

    }

    public class ContactsTask extends AsyncTask<Void, Void, List<ContactSuggestionItem>> {
        @Override
        protected List<ContactSuggestionItem> doInBackground(Void... params) {
            return fetchSuggestions(params);
        }

        protected List<ContactSuggestionItem> fetchSuggestions(Void... params) {
            List<ContactSuggestionItem> suggestions = null;
            try {
                suggestions = buildSuggestionList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return suggestions;
        }

        @Override
        protected void onPostExecute(List<ContactSuggestionItem> suggestions) {
            mergeContacts(suggestions);
        }

        protected void mergeContacts( List<ContactSuggestionItem> suggestions){
            super.onPostExecute(suggestions);
            if(suggestions!=null){
                EventTracker.logEvent("hiiiiii", suggestions.size()+"");
                // Drops each suggestion whose name and trimmed phone equal an event's, removing at
                // most one suggestion per event.
                List<IItem> eventItemList = itemAdapter.getAdapterItems();
                for(IItem eventItem : eventItemList){
                    if(eventItem instanceof EventItem){
                        EventItem e = (EventItem) eventItem;
                        for(int i =0 ; i<suggestions.size();i++){
                            ContactSuggestionItem contact = suggestions.get(i);
                            if(contact.contactName.equals(e.name) && contact.phoneNumber.trim().equals(e.phone.trim())){
                                suggestions.remove(i);
                                break;
                            }
                        }
                    }else{
                        // Returns at the first non-EventItem. If a header or suggestions are
                        // already listed, nothing new is appended.
                        return;
                    }
                }
                // The header is added only when at least one suggestion survives the
                // de-duplication.
                if(suggestions.size()!=0){
                    itemAdapter.add(new HeaderItem("Imp. contacts"));
                    itemAdapter.add(suggestions);
                }

            }
        }

    }

    /**
     * Builds at most 10 suggestions: starred contacts first, then non-starred ones to fill the
     * rest. For example, 3 starred contacts leave room for 7 others.
     */
    private List<ContactSuggestionItem> buildSuggestionList(){
        List<ContactSuggestionItem> starredList = new ArrayList<>();
        Cursor contacts = queryContacts();

        int nameIndex = contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int photoIndex = contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
        int starIndex = contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED);

        int idIndex = contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);

        //collect up to 10 starred contacts
        while (contacts.moveToNext() ) {
            // The cap is checked per row, so starred contacts after the tenth are skipped.
            if(contacts.getInt(starIndex) == 1 && starredList.size()<10){
                starredList.add(new ContactSuggestionItem( contacts.getString(nameIndex),  getPhoneNumber(contacts), getEmail(contacts.getString(idIndex)), contacts.getString(photoIndex), contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID)),"Stared contact"));
            }

        }
        //rewind so the next loop starts at the first row
        contacts.moveToPosition(-1);
        List<ContactSuggestionItem> mostUsedList = new ArrayList<>();
        //fill up to 10 suggestions with frequently used contacts
        while (contacts.moveToNext() ) {
            // Only non-starred rows fill the remaining slots, which leaves no duplicates with the
            // first pass.
            if(contacts.getInt(starIndex) == 0 && starredList.size()+mostUsedList.size()<10){
                mostUsedList.add(new ContactSuggestionItem( contacts.getString(nameIndex),  getPhoneNumber(contacts), getEmail(contacts.getString(idIndex)), contacts.getString(photoIndex), contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID)),"Most used"));
            }
        }
        // The filler list is reversed, so it appears in the opposite order to the cursor.
        Collections.reverse(mostUsedList);
        starredList.addAll(mostUsedList);
        contacts.close();
        return starredList;
    }


    private Cursor queryContacts() {
        final Uri uri = ContactsContract.Contacts.CONTENT_STREQUENT_URI;
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Data.STARRED,
                ContactsContract.Data.TIMES_USED,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI
        };
        return getActivity().getContentResolver().query(uri, projection, null, null, null);
    }
    private String getPhoneNumber(Cursor  cursor){
        String phoneNumber;
        String idContact = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        // Only the first phone row for the contact is used.
        Cursor c = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + idContact, null, null);

        // if contact has a phone number
        if (c != null && c.moveToFirst()) {
            phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            //strip whitespace, dashes, parentheses and the plus sign
            phoneNumber = phoneNumber.replaceAll("[\\s\\-()]", "");
            phoneNumber = phoneNumber.replace("+", "");
            phoneNumber = phoneNumber.trim();
        } else {
            // "0" stands for no phone row. mergeContacts compares it like any other number.
            phoneNumber = "0";
        }
        if (c != null) {
            c.close();//releases all resources and locks associated with the Cursor
        }
        return phoneNumber;
    }



    /**
     * Reloads only when needsReload is set. If isAdded() is false, the request is parked in
     * pendingLoad until onAttach(Context).
     */
    public void loadIfNeeded(){
        if(needsReload){
            if(!isAdded()){
                pendingLoad = true;
            }else{
                pendingLoad = false;
                getLoaderManager().restartLoader(0,null,loaderCallbacks);
            }
        }
    }
    public String getEmail(final String contactId) {

        Cursor emailCur = null;
        String email = "";
        emailCur = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{contactId}, null);
        // With no cursor or no email row, the result is the empty string.
        if(emailCur!=null){
            if (emailCur.moveToFirst()) {
                email = emailCur.getString(emailCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
            }
        }

        if(emailCur!=null){
            emailCur.close();
        }
        return email;

    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface EventClickListener {
        void onEventClick(EventItem item, View imageView);
    }
    LoaderManager.LoaderCallbacks<List<EventItem>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<EventItem>>() {

        @Override
        public Loader<List<EventItem>> onCreateLoader(int id, Bundle args) {
            return new EventsLoader(getActivity());
        }

        @Override
        public void onLoaderReset(Loader<List<EventItem>> loader) {
            itemAdapter.clear();
        }

        @Override
        public void onLoadFinished(Loader<List<EventItem>> loader, List<EventItem> events) {
            // Events are sorted with their natural ordering and replace the whole list. The
            // suggestion task then appends its items after them, and only with READ_CONTACTS
            // granted.
            binding.emptyImageView.setVisibility(View.VISIBLE);
            Collections.sort(events);
            itemAdapter.clear();
            if (events.size() > 0) {
                itemAdapter.add(events);
            }
            if (getActivity() != null && BirthdayUtils.hasPermission(Manifest.permission.READ_CONTACTS, getActivity())) {
                new ContactsTask().execute();
            }

        }
    };

    /**
     * Caches the last result in data. onStartLoading() redelivers it without a new query when
     * present; otherwise it calls forceLoad().
     */
    public static class EventsLoader extends AsyncTaskLoader<List<EventItem>> {
        private List<EventItem> data;

        public EventsLoader(Context context) {
            super(context);

        }

        public void setData(List<EventItem> data) {
            this.data = data;
            super.deliverResult(data);
        }

        @Override 
        public void deliverResult(List<EventItem> contacts) {
            setData(contacts);
        }

        @Override public List<EventItem> loadInBackground() {
            return loadEvents();
        }

        @Override protected void onStartLoading() {
            if (data != null) {
                setData(data);
            } else {
                forceLoad();
            }
        }

        public List<EventItem> loadEvents() {
            // Reads every row of the birthday table, one EventItem per row.
            Cursor cursor = getContext().getContentResolver().query(DataUris.BirthdayUris.BIRTHDAY_URI, null, null, null, null);
            List<EventItem> itemList = new ArrayList<EventItem>();
            if (cursor.getCount() > 0) {
              while (cursor.moveToNext() ) {
                    EventItem event = new EventItem(cursor);
                    itemList.add(event);
                }
            }
            cursor.close();
            return itemList;
        }
    }
    public void registerObserver(){
        try {
            // The Handler created here is bound to the calling thread's Looper, so onChange runs
            // on that thread. An IllegalStateException during registration is ignored.
            // One observer for the fragment's life: a resume does not add another.
            if (observer == null) {
                observer = new EventsObserver(new Handler());
                getContext().getContentResolver()
                        .registerContentObserver(DataUris.BirthdayUris.BIRTHDAY_URI,
                                true,
                                observer);
            }
        } catch (IllegalStateException ex) {
            // registration failures are ignored
        }
    }

    @Override
    public void onDetach() {
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onDetach();
        listener = null;
        // A deferred load must not run after detaching.
        pendingLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerObserver();

    }

    class EventsObserver extends ContentObserver {

        public EventsObserver(Handler handler) {
            super(handler);
        }

        @Override public void onChange(boolean selfChange, Uri uri) {
            loadIfNeeded();
        }
    }
}
