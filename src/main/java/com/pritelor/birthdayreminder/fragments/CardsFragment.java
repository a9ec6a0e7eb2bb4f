package com.pritelor.birthdayreminder.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.c.g;
import com.mikepenz.a.c.h;
import com.mikepenz.a.l;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.CardsFragmentBinding;
import com.pritelor.birthdayreminder.items.PreviewItem;

/**
 * A fragment showing a grid of birthday card frames.
 * Activities that contain this fragment must implement {@link CardClickListener}.
 */
public class CardsFragment extends i{

    /**
     * Set in a(Context) and cleared in d(). Clicks that arrive in between with no listener are
     * dropped.
     */
    private CardClickListener listener;
    CardsFragmentBinding binding;
    com.mikepenz.a.a.a_2 itemAdapter;
    com.mikepenz.a.b_2 adapter;

    public CardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = android.b.e.a(inflater, R.layout.fragment_cards, container, false);
        // The column count comes from a resource, so it can differ per screen configuration.
        int numberOfCardsPerRow = n().getInteger(R.integer.number_of_cards_per_row);
        g baseRef = com.google.firebase.c.c_2.a().c().a("frames4");
        binding.cardsRecyclerView.setLayoutManager(new GridLayoutManager(m(),numberOfCardsPerRow));
        binding.cardsRecyclerView.setHasFixedSize(true);
         itemAdapter = new com.mikepenz.a.a.a_2<>();
         adapter = com.mikepenz.a.b_2.a(itemAdapter);
        adapter.b(true);
        binding.cardsRecyclerView.setAdapter(adapter);
        // Indexes 0–14 add Free/bframe1..bframe15 except i == 4, so bframe5 is skipped. Indexes
        // 15–20 add Special One/bframe1..bframe6. That makes 14 + 6 = 20 previews.
        for(int i = 0; i<21; i++){
            if(i<15){
                if(i != 4){
                    itemAdapter.a(new PreviewItem(baseRef.a("Free").a("bframe"+(i+1)+".png")));
                }
            }else{
                itemAdapter.a(new PreviewItem(baseRef.a("Special One").a("bframe"+(i-14)+".png")));
            }
        }

        adapter.a(true);
        adapter.a(new h<l>() {
            @Override
            public boolean a(View view, com.mikepenz.a.c_2<l> adapter, l item, int position) {
              if(listener!=null && item instanceof PreviewItem){
                  listener.onCardClick(((PreviewItem) item),view.findViewById(R.id.sivCard));
              }
                // Always returns true, so the click is consumed even when no listener is attached.
                return true;
            }

        });

        return binding.f();
    }


    @Override
    public void a(Context context) {
        super.a(context);
        // The host must implement CardClickListener. Otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof CardClickListener) {
            listener = (CardClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void d() {
        super.d();
        listener = null;
    }
    public interface CardClickListener {
        void onCardClick(PreviewItem item, View photoView);
    }

}
