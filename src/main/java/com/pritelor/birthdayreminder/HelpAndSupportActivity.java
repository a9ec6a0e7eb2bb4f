/*
 * Collects a feedback or complaint message from a form and hands it to HelpAndSupportService, then
 * waits for a broadcast that reports the outcome. Submit is only forwarded when the network is
 * available, the email matches the platform email pattern and the description is not empty;
 * otherwise a toast names the failed check. feedbackReceiver is registered in onStart and
 * unregistered in onStop, and on an "action_feedback_sent" broadcast it shows the result and
 * closes the screen.
 */
package com.pritelor.birthdayreminder;

import android.binding.DataBinder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pritelor.birthdayreminder.databinding.HelpSupportBinding;
import com.pritelor.birthdayreminder.services.HelpAndSupportService;
import com.pritelor.birthdayreminder.utils.BirthdayUtils;

public class HelpAndSupportActivity extends AppCompatActivity {

    /**
     * Entry point for other screens; the activity needs no extras.
     */
    public static void startFeedback(Context context) {
        Intent intent = new Intent(context, HelpAndSupportActivity.class);
        context.startActivity(intent);
    }

    HelpSupportBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBinder.bindActivity(this, R.layout.activity_help_and_support);

        setTitle("Send Feedback");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is shown.
                if (!BirthdayUtils.isNetworkAvailable(HelpAndSupportActivity.this)) {
                    Toast.makeText(HelpAndSupportActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailEdit.getText().toString()).matches()) {
                    Toast.makeText(HelpAndSupportActivity.this, R.string.email_formet_incorrect, Toast.LENGTH_SHORT).show();
                } else if (binding.descriptionEdit.getText().toString().isEmpty()) {
                    Toast.makeText(HelpAndSupportActivity.this, "Description con't be empty ", Toast.LENGTH_SHORT).show();
                } else {
                    HelpAndSupportService.sendFeedback(HelpAndSupportActivity.this,
                            binding.categorySpinner.getSelectedItem().toString(),
                            binding.descriptionEdit.getText().toString(),
                            binding.emailEdit.getText().toString());
                }
            }
        });

        binding.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is labelled as feedback and every other category as a complaint.
                if (position == 0)
                    binding.descriptionTitle.setText("Feedback Description");
                else
                    binding.descriptionTitle.setText("Complaint Description");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public BroadcastReceiver feedbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "message" extra is either "error", which is replaced by a generic retry toast,
            // or text shown as it is; in both cases the screen closes.
            String message = intent.getStringExtra("message");
            if (message.equals("error")) {
                Toast.makeText(context, "Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };


    @Override
    protected void onStart() {
        // Registered only while the screen is visible, so a result that arrives while it is
        // stopped is not received here; the priority only affects ordered broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_feedback_sent");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        intentFilter.setPriority(1000);
        registerReceiver(feedbackReceiver, intentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, since unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(feedbackReceiver);
        super.onStop();
    }
}
