package com.pritelor.birthdayreminder;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pritelor.birthdayreminder.fragments.CardsFragment;
import com.pritelor.birthdayreminder.fragments.CardsFragment.CardClickListener;
import com.pritelor.birthdayreminder.items.PreviewItem;

public class CardsActivity extends AppCompatActivity implements CardClickListener{
    public static void start(Context context){
        context.startActivity(new Intent(context,CardsActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportFragmentManager().beginTransaction()
        .add(R.id.flCards,new CardsFragment())
        .commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // Show the title only while the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
            // -1 means the scroll range hasn't been read yet; it is read on the first callback and
            // kept.
            int totalScrollRange=-1;
            boolean titleVisible=true;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(totalScrollRange==-1)
                    totalScrollRange=appBarLayout.getTotalScrollRange();
                // The offset is 0 when expanded and minus the scroll range when collapsed, e.g.
                // range 300 and offset -300 add to 0.
                if(totalScrollRange+verticalOffset==0){
                    collapsingToolbar.setTitle("Photo frames");
                    titleVisible=true;
                }else if(titleVisible){
                    collapsingToolbar.setTitle(" ");
                    titleVisible=false;
                }
            }
        });
    }

    @Override
    public void onCardClick(PreviewItem item,View view) {
        Intent intent=new Intent(this,EditCardActivity.class);
        // The photo id is sent as text, so the receiving screen has to parse it back.
        intent.putExtra(Intent.EXTRA_TEXT,""+item.photo.getPath());
        // Shared-element transitions need Lollipop; older devices get a plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The receiving screen must give its matching view this same transition name for the
            // animation to connect.
            String transitionName=getString(R.string.edit_card_transition_name);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                    view, transitionName);
            startActivity(intent,options.toBundle());
        }else{
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cards,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and info are reported as handled; everything else is left to the superclass.
        boolean value=true;
        if(item.getItemId()== android.R.id.home){
            finish();
        }else if(item.getItemId()==R.id.action_info){
            new AlertDialog.Builder(this)
                    .setTitle("Alert")
                    .setMessage("Photo frames are stored in cache memory, kindly avoid " +
                            "clearing cache for birthday app. If you use BatterySaver/TaskKiller apps " +
                            "please add Birthday App to its IGNORE LIST")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }else{
            value=super.onOptionsItemSelected(item);
        }
        return value;
    }
}
