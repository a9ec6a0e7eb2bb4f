package com.pritelor.birthdayreminder;

import android.content.Context;
import android.content.Intent;
import android.binding.DataBinder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.pritelor.birthdayreminder.databinding.BackupRestoreBinding;
import com.pritelor.birthdayreminder.services.BackupService;
import com.pritelor.birthdayreminder.services.RestoreService;

public class BackupAndRestoreActivity extends AppCompatActivity {
    BackupRestoreBinding binding;
    /**
     * Empty means no account; backup and restore then refuse to start.
     */
    String accountId="";
    public static void start(Context context,String accountId){
        Intent intent=new Intent(context,BackupAndRestoreActivity.class);
        intent.putExtra("int_ext_fb_account_id",accountId);
        context.startActivity(intent);
    }
    /**
     * Passes the account id to BackupService under the same extra key that start() uses.
     */
    public void backupData(View view){
        if(!accountId.equals("")){
            Intent intent=new Intent(this, BackupService.class);
            intent.putExtra("int_ext_fb_account_id",accountId);
            startService(intent);
        }else{
            Toast.makeText(this,"Please try again later",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=DataBinder.bindActivity(this,R.layout.activity_backup_and_restore);
        setTitle("Backup and restore");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The account id is read only when extras exist; otherwise it stays empty.
        if(getIntent().getExtras()!=null)
            accountId=getIntent().getExtras().getString("int_ext_fb_account_id");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        // Home closes the screen but is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public void restoreData(View view) {
        if(!accountId.equals("")){
            Intent intent=new Intent(this,RestoreService.class);
            intent.putExtra("int_ext_fb_account_id",accountId);
            startService(intent);
        }else{
            Toast.makeText(this,"Please try again later",Toast.LENGTH_SHORT).show();
        }
    }
}
