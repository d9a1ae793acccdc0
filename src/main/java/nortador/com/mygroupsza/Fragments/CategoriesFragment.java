/*
 * Shows a two-column grid of categories fetched from a remote endpoint, and fetches it again when
 * the user swipes down. onCreateView creates the adapter on MainActivity over the activity's
 * shared categoriesList, then calls getCategories. getCategories checks the connection, clears
 * that list and runs a task that queues a Volley GET. The response listener parses the JSON into a
 * new list and hands it to updateAdapters, while the error listener turns the Volley error type
 * into a message. The spinner is switched on before each fetch and off by both listeners, but only
 * while the fragment is still attached to its activity.
 */
package nortador.com.mygroupsza.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import nortador.com.mygroupsza.Adapters.CategoryRecyclerAdapter;
import nortador.com.mygroupsza.R;
import nortador.com.mygroupsza.models.Category;

public class CategoriesFragment extends Fragment{
    /**
     * Endpoint for the category list; the response listener expects a JSON object whose HD_VIDEO
     * field holds the rows.
     */
    private String API="http://groups.example/immagroupslinks/api.php?cat_list";
    public int SWIPE_REFRESH_ITERATION=3;
    private View rootView;
    private RecyclerView categoriesRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays null until the first task runs, which builds it from the activity context.
     */
    private RequestQueue requestQueue;
    private GridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // The adapter is stored on MainActivity rather than here, and wraps the activity's
        // categoriesList, so this fragment only feeds data to objects the activity owns.
        categoriesRecyclerView = (RecyclerView) rootView.findViewById(R.id.category_recycler);
        ((MainActivity) getActivity()).categoryRecyclerAdapter = new CategoryRecyclerAdapter(getActivity(),((MainActivity) getActivity()).categoriesList);
        categoriesRecyclerView.setHasFixedSize(true);
        categoriesRecyclerView.setDrawingCacheEnabled(true);
        categoriesRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Two columns scrolling vertically, so 5 categories fill three rows and the last row has
        // one cell.
        gridLayoutManager = new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        categoriesRecyclerView.setLayoutManager(gridLayoutManager);
        ((MainActivity) getActivity()).categoryRecyclerAdapter.setHasStableIds(true);
        categoriesRecyclerView.setAdapter(((MainActivity) getActivity()).categoryRecyclerAdapter);
        // First fetch as the view is built; the listener below repeats it on each swipe.
        getCategories(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                getCategories(true);
            }
        });
        return rootView;
    }

    /**
     * A fetch starts only when the activity's connectionHandler reports a connection; otherwise a
     * Snackbar is anchored on the activity's fab view and the spinner stops. Whether called from
     * onCreateView or from a swipe, the connected path clears the activity's categoriesList before
     * queuing the request.
     */
    public void getCategories(boolean isRefresh){
        if (((MainActivity) getActivity()).connectionHandler.isConnected()) {
            swipeRefreshLayout.setRefreshing(true);
            ((MainActivity) getActivity()).categoriesList.clear();
            GetCategoriesTask getCategoriesTask = new GetCategoriesTask();
            getCategoriesTask.execute();
        }
        else{
            Snackbar.make(getActivity().findViewById(R.id.fab),"No internet connection",Snackbar.LENGTH_LONG).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A StringRequest fixed to GET; getParams returns the empty map made in the constructor, so
     * everything the server needs is in the URL.
     */
    class GetCategoriesRequest extends StringRequest{
        private Map<String,String> params;

        public GetCategoriesRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, listener, errorListener);
            params = new HashMap<>();
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }
    }

    /**
     * doInBackground only builds and enqueues the request; Volley does the network call on its own
     * threads and calls the listeners, so the task ends once the request is queued, not when the
     * response arrives.
     */
    class GetCategoriesTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // New listeners are made for each request, so each fetch parses into its own list.
            GetCategoriesRequest getCategoriesRequest = new GetCategoriesRequest(API,getResponseListener(),getErrorListener());
            // One RequestQueue serves every fetch of this fragment.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(getCategoriesRequest);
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
     * Called by the response listener with the parsed list; it stops the spinner, passes the list
     * to the activity's adapter and sets that adapter on the RecyclerView again.
     */
    public void updateAdapters(List<Category> categoryList){
        swipeRefreshLayout.setRefreshing(false);
        ((CategoryRecyclerAdapter) ((MainActivity) getActivity()).categoryRecyclerAdapter).updateCategoriesList(categoryList);
        categoriesRecyclerView.setAdapter(((MainActivity) getActivity()).categoryRecyclerAdapter);
    }

    protected Response.ErrorListener getErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After the fragment has left its activity there is nothing to show.
                if (getActivity() == null) return;
                // err stays null for any VolleyError that is none of the five types checked below.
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
                try {
                    // The anchor is looked up in this fragment's own view, unlike getCategories,
                    // which looks in the activity; if making or showing the Snackbar throws, a
                    // short Toast shows the same text.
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
        // Created once per listener, so once per request; it is filled completely before being
        // passed on.
        final List<Category> categoriesList = new ArrayList<>();
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The HD_VIDEO value is read as a string and parsed again, so it may be either
                    // a nested array or a string holding one.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("HD_VIDEO"));
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject rowObject = jsonArray.getJSONObject(i);
                        Category category = new Category();
                        // Each row needs all four keys; a missing one throws JSONException, which
                        // abandons the whole response, including rows already parsed.
                        category.setId(rowObject.getString("cid"));
                        category.setName(rowObject.getString("category_name"));
                        category.setImage(rowObject.getString("category_image"));
                        category.setThumb(rowObject.getString("category_image_thumb"));
                        categoriesList.add(category);
                    }
                    Log.e("abc","=========="+categoriesList.size());
                    updateAdapters(categoriesList);
                } catch (JSONException e) {
                    // A parse failure stops the spinner and reports the exception message through
                    // a Snackbar, with a Toast as fallback, as network errors do.
                    e.printStackTrace();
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
