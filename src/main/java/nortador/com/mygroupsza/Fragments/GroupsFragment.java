/*
 * Fetches a list of groups as JSON over HTTP and shows it in a swipe-to-refresh list, keeping the
 * list and its adapter on the hosting MainActivity so they outlive this fragment's view.
 * onCreateView attaches the activity's adapter and calls getGroups. getGroups either reuses the
 * activity's cached list or clears it and starts GetGroupsTask, which queues a Volley GET. The
 * response listener parses the "HD_VIDEO" array into Group objects and passes them to
 * updateAdapters. Volley and JSON failures stop the spinner and show a Snackbar, falling back to a
 * Toast; the host must be a MainActivity whose connectionHandler is set.
 */
package nortador.com.mygroupsza.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import nortador.com.mygroupsza.Activities.MainActivity;
import nortador.com.mygroupsza.Adapters.GroupsRecyclerAdapter;
import nortador.com.mygroupsza.R;
import nortador.com.mygroupsza.models.Group;

public class GroupsFragment extends Fragment {
    private String API="http://groups.example/immagroupslinks/api.php?latest";
    private View rootView;
    private RecyclerView groupsRecyclerView;
    private RecyclerView.LayoutManager recyclerViewlayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created on the first fetch and reused by later ones.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_groups, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        groupsRecyclerView = (RecyclerView) rootView.findViewById(R.id.groups_recycler);
        ((MainActivity) getActivity()).groupsRecyclerAdapter = new GroupsRecyclerAdapter(getActivity(), ((MainActivity) getActivity()).groupsList);
        groupsRecyclerView.setHasFixedSize(true);
        groupsRecyclerView.setItemViewCacheSize(100);
        groupsRecyclerView.setDrawingCacheEnabled(true);
        groupsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerViewlayoutManager = new LinearLayoutManager(getActivity());
        groupsRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        ((MainActivity) getActivity()).groupsRecyclerAdapter.setHasStableIds(true);
        groupsRecyclerView.setAdapter(((MainActivity) getActivity()).groupsRecyclerAdapter);
        // With isRefresh false this only fetches when the cached list is empty.
        getGroups(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                getGroups(true);
            }
        });
        return rootView;
    }

    public void getGroups(boolean isRefresh){
        if (((MainActivity) getActivity()).connectionHandler.isConnected()){
            // Example: coming back with 20 cached groups takes the else branch and hands the same
            // 20 to the adapter, while a pull-to-refresh clears them and fetches again.
            if(((MainActivity) getActivity()).groupsList.size()==0 || isRefresh) {
                swipeRefreshLayout.setRefreshing(true);
                ((MainActivity) getActivity()).groupsList.clear();
                GetGroupsTask getGroupsTask = new GetGroupsTask();
                getGroupsTask.execute();
            }
            else{
                swipeRefreshLayout.setRefreshing(false);
                ((GroupsRecyclerAdapter) ((MainActivity) getActivity()).groupsRecyclerAdapter).updateGroupsList(((MainActivity) getActivity()).groupsList);
            }
        }
        else{
            // Offline, nothing is fetched or cleared, so a refresh keeps the current list on
            // screen.
            Snackbar.make(getActivity().findViewById(R.id.fab),"No internet connection",Snackbar.LENGTH_LONG).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The params map is never filled, so the GET carries nothing beyond the URL.
     */
    class GetGroupsRequest extends StringRequest{
        private Map<String,String> params;

        public GetGroupsRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, listener, errorListener);
            params = new HashMap<>();
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }
    }

    /**
     * The background step only queues the request; Volley runs it on its own threads and delivers
     * the listeners on the main thread.
     */
    class GetGroupsTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            GetGroupsRequest getGroupsRequest = new GetGroupsRequest(API,getResponseListener(),getErrorListener());
            // One RequestQueue serves every fetch of this fragment.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(getGroupsRequest);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Replaces the activity's list with the parsed one and pushes it to the adapter only when it
     * is non-empty. An empty result leaves the adapter as it was but still stops the spinner. If
     * the activity or its adapter is null, the NullPointerException path uses the adapter attached
     * to the RecyclerView instead.
     */
    public void updateAdapters(List<Group> groupsList){
        try {
            ((MainActivity) getActivity()).groupsList = groupsList;
            if (((MainActivity) getActivity()).groupsList.size()!=0){
                ((GroupsRecyclerAdapter) ((MainActivity) getActivity()).groupsRecyclerAdapter).updateGroupsList(((MainActivity) getActivity()).groupsList);
            }
            swipeRefreshLayout.setRefreshing(false);
        } catch ( NullPointerException ex ) {
            if (groupsList.size()!=0){
                ((GroupsRecyclerAdapter) groupsRecyclerView.getAdapter()).updateGroupsList(groupsList);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected Response.ErrorListener getErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After the fragment has left its activity there is nothing to show.
                if (getActivity() == null) return;
                // Stays null for any VolleyError that matches none of the five types below.
                String err = null;


                if( error instanceof TimeoutError )
                    err = getActivity().getResources().getString(R.string.timeout_error);
                else if ( error instanceof AuthFailureError )
                    err = getActivity().getResources().getString(R.string.authentication_error);
                else if ( error instanceof NetworkError )
                    err = getActivity().getResources().getString(R.string.network_error);
                else if ( error instanceof ServerError )
                    err = getActivity().getResources().getString(R.string.serverbusy_error);
                else if ( error instanceof ParseError )
                    err =getActivity().getResources().getString(R.string.parse_error);
                swipeRefreshLayout.setRefreshing(false);
                // Snackbar.make throws when the view has no fab or no suitable parent, and the
                // catch then falls back to a Toast with the same text.
                try {
                    Snackbar snackbar = Snackbar.make(rootView.findViewById(R.id.fab), err, Snackbar.LENGTH_LONG);
                    snackbar.show();
                }catch (Exception er){
                    er.printStackTrace();
                    Toast.makeText(getActivity(),err,Toast.LENGTH_SHORT).show();

                }
            }
        };
    }

    protected Response.Listener<String> getResponseListener(){
        // Each fetch calls getResponseListener again and gets its own list, so results never pile
        // up across refreshes.
        final List<Group> responseList = new ArrayList<>();
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString returns the JSON text of the value, which is then parsed as an
                    // array, so an array value and an array encoded as a string both work.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("HD_VIDEO"));
                    Log.e("abc"," =============== "+jsonArray.length());
                    // A missing key in any row throws and skips updateAdapters, so rows parsed
                    // before the bad one are discarded.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject rowObject = jsonArray.getJSONObject(i);
                        Group groups = new Group();
                        groups.setId(rowObject.getString("id"));
                        groups.setCatId(rowObject.getString("cat_id"));
                        groups.setGroupTitle(rowObject.getString("video_title"));
                        groups.setGroupUrl(rowObject.getString("video_url"));
                        groups.setCatImage(rowObject.getString("category_image"));
                        groups.setCategoryName(rowObject.getString("category_name"));
                        responseList.add(groups);
                    }
                    updateAdapters(responseList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The spinner must be stopped here because updateAdapters, which normally
                    // stops it, was not reached.
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        Snackbar snackbar = Snackbar.make(rootView.findViewById(R.id.fab), e.getMessage(), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }catch (Exception ex){
                        Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }


}
