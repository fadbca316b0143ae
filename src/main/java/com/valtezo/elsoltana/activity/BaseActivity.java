/*
 * Gives the signed-in screens a shared frame and shared state. onCreate sets the base layout,
 * makes the toolbar the action bar, and prepares the session, the cached employee, an API service
 * and a loading dialog, which subclasses read through these package-visible fields. The menu opens
 * the questions or contact screens, or logs out by clearing the session and restarting at login in
 * a new task.
 */
package com.valtezo.elsoltana.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.EmployeData;
import com.valtezo.elsoltana.rest.ApiClient;
import com.valtezo.elsoltana.rest.ApiInterface;
import com.valtezo.elsoltana.utils.SessionManager;

/**
 * Frame of the signed-in screens: a toolbar whose menu leads to the questions, contact us and
 * log out, and a frame that each screen fills with its own content.
 */
public class BaseActivity extends AppCompatActivity {
    LayoutInflater inflater;
    FrameLayout frameLayout;
    Toolbar toolbar;
    ApiInterface apiService;
    SessionManager session;
    EmployeData employeData;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        inflater = getLayoutInflater();
        // Screens put their own views into this frame, because the base layout already fills the
        // content view.
        frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle()); // titled before it becomes the action bar, so a screen's own title stays
        setSupportActionBar(toolbar);
        session = new SessionManager(getApplicationContext());
        // Read once when the screen is created, from what the session holds at that moment.
        employeData = session.getEmpData();
        // The tests replace this field by reflection under the name "apiService", so renaming it
        // breaks them.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        progress = new ProgressDialog(this);
        progress.setTitle(getResources().getString(R.string.loading));
        progress.setMessage(getResources().getString(R.string.loadsms));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_questions:
                startActivity(new Intent(this, QuestionsActivity.class));
                return true;
            case R.id.nav_contact:
                startActivity(new Intent(this, ContactUsActivity.class));
                return true;
            case R.id.nav_logout:
                session.RemoveShared();
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the whole task, so back cannot return to a
                // signed-in screen once the session is gone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return true;
            default:
                // Any other id, including one a subclass adds, goes to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}
