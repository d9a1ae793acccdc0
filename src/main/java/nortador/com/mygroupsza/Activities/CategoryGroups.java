/*
 * Shows the groups of one category in a pull-to-refresh list. onCreate reads the category name and
 * id from the intent, builds the request URL, binds a GroupsRecyclerAdapter over groupsList and
 * calls getGroups. A fetch runs through an AsyncTask that only enqueues a Volley GET request. The
 * success listener parses the JSON into Group objects and passes them to updateAdapters, while the
 * error listener maps the Volley error type to a message. The refresh spinner is switched on
 * before a fetch and off again on the success, error, parse-failure and no-connection paths.
 */
package nortador.com.mygroupsza.Activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortador.com.mygroupsza.Adapters.GroupsRecyclerAdapter;
import nortador.com.mygroupsza.Functions.ConnectionHandler;
import nortador.com.mygroupsza.R;
import nortador.com.mygroupsza.models.Group;

public class CategoryGroups extends AppCompatActivity {

    //Activity components
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public ImageView backBtn;
    public String categoryName;
    public String categoryId;

    //Data variables
    public String API;
    public List<Group> groupsList;
    private RecyclerView groupsRecyclerView;
    public RecyclerView.Adapter groupsRecyclerAdapter;
    private RecyclerView.LayoutManager recyclerViewlayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    public ConnectionHandler connectionHandler;  //Connection handler function
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_groups);

        //Initialize components
        connectionHandler = new ConnectionHandler(CategoryGroups.this);
        // Backing list handed to the adapter, and emptied by getGroups just before each fetch.
        groupsList = new ArrayList();
        toolbar = (Toolbar) findViewById(R.id.category_groups_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.category_title);
        backBtn = (ImageView) findViewById(R.id.awv_toolbar_backBtn);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Get category details from intent
        try {
            // If the intent carries no extras, the NullPointerException is caught, both fields
            // stay null and the title keeps its layout text.
            categoryName = this.getIntent().getExtras().getString("category_name");
            categoryId = this.getIntent().getExtras().getString("category_id");
            toolbarTitle.setText(categoryName);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        API = "http://catalog.example/api.php?cat_id=" + categoryId;

        //Initialize recycler view,map it to modal and fill data up
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        groupsRecyclerView = (RecyclerView) findViewById(R.id.groups_recycler);
        groupsRecyclerAdapter = new GroupsRecyclerAdapter(this, groupsList);
        groupsRecyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready for reuse, in addition to the default pool.
        groupsRecyclerView.setItemViewCacheSize(20);
        groupsRecyclerView.setDrawingCacheEnabled(true);
        groupsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        recyclerViewlayoutManager = new LinearLayoutManager(this);
        groupsRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        // Must come before setAdapter, because RecyclerView rejects setHasStableIds once the
        // adapter has observers.
        groupsRecyclerAdapter.setHasStableIds(true);
        groupsRecyclerView.setAdapter(groupsRecyclerAdapter);
        // The list is still empty here, so this call always sends a request.
        getGroups(false);

        //Swipe refresh layout on refresh listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // With refresh false, a non-empty list makes getGroups re-bind the current data
                // instead of fetching again.
                getGroups(false);
            }
        });

        //toolbar back button
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Transition effect
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    //Get all groups data from server
    public void getGroups(boolean refresh){

        // There are three outcomes: no connection shows a Snackbar, an empty list or forced
        // refresh fetches, and otherwise the existing list is re-bound.
        if(connectionHandler.isConnected()) {
            if (groupsList.size() == 0 || refresh) {
                swipeRefreshLayout.setRefreshing(true);
                groupsList.clear();
                new GetGroupsTask().execute();
            } else {
                // Stops the spinner, which the swipe gesture or onRefresh turned on, since no
                // request will finish to stop it.
                swipeRefreshLayout.setRefreshing(false);
                ((GroupsRecyclerAdapter) groupsRecyclerAdapter).updateGroupsList(groupsList);
            }
        }else{
            // The Snackbar is anchored to the fab view of this layout.
            Snackbar
            .make(findViewById(R.id.fab), "No internet connection", Snackbar.LENGTH_LONG)
            .show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    //Update UI after fetching data
    public void updateAdapters(List<Group> responseGroups){

        try {
            //if there is data try to refresh
            if(responseGroups.size()!=0) {
                ((GroupsRecyclerAdapter) groupsRecyclerAdapter).updateGroupsList(responseGroups);
            }
            swipeRefreshLayout.setRefreshing(false);
        }catch (NullPointerException e){
            if(responseGroups.size()!=0) {
                ((GroupsRecyclerAdapter) groupsRecyclerAdapter).updateGroupsList(responseGroups);
            }
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /*
    * Network request implementation
    */

    /*
    * Fetch groups from server
    */
    class GetGroupsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Only builds and enqueues the request. Volley performs the network call on its own
            // threads and delivers the listener callbacks on the main thread.
            GetGroupsRequest  categoryRequest = new GetGroupsRequest(
                    API,
                    getResponseListener(),
                    getErrorListener()
            );
            // One request queue serves every fetch of this screen.
            if (queue == null) queue = Volley.newRequestQueue(CategoryGroups.this);
            queue.add(categoryRequest);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
    /*
    * Groups request Implementation
    */
    class GetGroupsRequest extends StringRequest {
        /**
         * Always empty, so the request carries no parameters beyond those in the URL.
         */
        private Map<String, String> params;
        public GetGroupsRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener){
            super(Method.GET, url, listener, errorListener);
            this.params = new HashMap<>();
        }
        @Override
        public Map<String, String> getParams() {
            return params;
        }
    }

    /*
    * Error listener
    * Shows a message for the kind of error a request ended with.
    */
    protected Response.ErrorListener getErrorListener(){

        return new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {

                //Network error handling
                String msg = null;
                // Error types not matched below leave msg null.
                if(error instanceof TimeoutError)
                    msg = getResources().getString(R.string.timeout_error);
                else if(error instanceof AuthFailureError)
                    msg = getResources().getString(R.string.authentication_error);
                else if(error instanceof NetworkError)
                    msg = getResources().getString(R.string.network_error);
                else if(error instanceof ServerError)
                    msg = getResources().getString(R.string.serverbusy_error);
                else if(error instanceof ParseError)
                    msg = getResources().getString(R.string.parse_error);
                swipeRefreshLayout.setRefreshing(false);

                // If Snackbar.make throws, for example when the anchor view is missing, the
                // message falls back to a Toast.
                try {
                    Snackbar
                            .make(findViewById(R.id.fab), msg, Snackbar.LENGTH_LONG)
                            .show();
                }catch(Exception e){
                    e.printStackTrace();
                    Toast
                            .makeText(CategoryGroups.this, msg, Toast.LENGTH_SHORT)
                            .show();
                }

            }

        };

    }

    /*
    * Success response handling
    */
    protected Response.Listener<String> getResponseListener(){

        // getResponseListener is called once per GetGroupsTask, so each fetch collects into a
        // fresh list.
        final List<Group> responseGroups = new ArrayList();

        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString returns the array's text even when HD_VIDEO holds a real JSON
                    // array, so re-parsing works for both a string and an array value.
                    JSONArray json = new JSONArray(jsonObject.getString("HD_VIDEO"));

                    for (int i =0; i < json.length();i++) {
                        JSONObject object = json.getJSONObject(i);
                        Group group = new Group();

                        // Any missing key throws JSONException, which abandons the whole parse, so
                        // groups already added are never shown.
                        group.setId(object.getString("id"));
                        group.setCatId(object.getString("cat_id"));
                        group.setGroupTitle(object.getString("video_title"));
                        group.setGroupUrl(object.getString("video_url"));
                        group.setCatImage(object.getString("category_image"));
                        group.setCategoryName(object.getString("category_name"));

                        responseGroups.add(group);
                    }

                    //Update UI with fetching data
                    updateAdapters(responseGroups);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The spinner is stopped here because updateAdapters, which normally stops it,
                    // is skipped on a parse error.
                    swipeRefreshLayout.setRefreshing(false);

                    try {
                        Snackbar
                                .make(findViewById(R.id.fab), e.getMessage(), Snackbar.LENGTH_LONG)
                                .show();

                    }catch(Exception exc){
                        Toast
                                .makeText(CategoryGroups.this, e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }

                }
            }
        };

    }
}
