/*
 * Fills a grid with preview items for card-frame images stored in Firebase Storage under
 * "frames4", and passes a tapped preview, together with its sivCard view, to the host. onAttach
 * captures the host as the CardClickListener. onCreateView builds the adapter and installs a click
 * handler that reads that listener only when a click arrives, and onDetach clears it.
 */
package com.pritelor.birthdayreminder.fragments;

import android.binding.DataBinder;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.IItem;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.CardsFragmentBinding;
import com.pritelor.birthdayreminder.items.PreviewItem;

/**
 * A fragment showing a grid of birthday card frames.
 * Activities that contain this fragment must implement {@link CardClickListener}.
 */
public class CardsFragment extends Fragment{

    /**
     * Set in onAttach(Context) and cleared in onDetach(). Clicks that arrive in between with no listener are
     * dropped.
     */
    private CardClickListener listener;
    CardsFragmentBinding binding;
    /**
     * Holds the PreviewItem list that adapter displays; items are added once, in onCreateView.
     */
    ItemAdapter itemAdapter;
    FastAdapter adapter;

    public CardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBinder.inflate(inflater, R.layout.fragment_cards, container, false);
        // The column count comes from a resource, so the grid width can differ per configuration.
        int numberOfCardsPerRow = getResources().getInteger(R.integer.number_of_cards_per_row);
        StorageReference baseRef = FirebaseStorage.getInstance().getReference().child("frames4");
        binding.cardsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),numberOfCardsPerRow));
        binding.cardsRecyclerView.setHasFixedSize(true);
         itemAdapter = new ItemAdapter<>();
         adapter = FastAdapter.with(itemAdapter);
        adapter.setHasStableIds(true);
        binding.cardsRecyclerView.setAdapter(adapter);
        // Twenty items result: i from 0 to 14, skipping 4, gives Free/bframe1 to bframe15 without
        // bframe5 (14 items), and i from 15 to 20 gives Special One/bframe1 to bframe6 (6 items).
        for(int i = 0; i<21; i++){
            if(i<15){
                if(i != 4){
                    itemAdapter.add(new PreviewItem(baseRef.child("Free").child("bframe"+(i+1)+".png")));
                }
            }else{
                // Subtracting 14 maps i = 15 to bframe1 and i = 20 to bframe6.
                itemAdapter.add(new PreviewItem(baseRef.child("Special One").child("bframe"+(i-14)+".png")));
            }
        }

        adapter.withSelectable(true);
        adapter.withOnClickListener(new OnClickListener<IItem>() {
            @Override
            public boolean onClick(View view, IAdapter<IItem> adapter, IItem item, int position) {
              if(listener!=null && item instanceof PreviewItem){
                  listener.onCardClick(((PreviewItem) item),view.findViewById(R.id.sivCard));
              }
                // Returning true marks every click as consumed, even when no listener is attached
                // or the item is not a PreviewItem.
                return true;
            }

        });

        return binding.getRoot();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CardClickListener fails here with a RuntimeException,
        // before any view is created.
        if (context instanceof CardClickListener) {
            listener = (CardClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    public interface CardClickListener {
        void onCardClick(PreviewItem item, View photoView);
    }

}
