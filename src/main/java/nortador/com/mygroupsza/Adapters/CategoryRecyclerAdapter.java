/*
 * Binds a private copy of a category list to item_category rows. onBindViewHolder fills each row's
 * name and thumbnail from the copy. Each ViewHolder passes its row's click to the adapter's
 * onItemClick, which reads the same copy by adapter position and starts CategoryGroups.
 * updateCategoriesList replaces the copy and redraws every row.
 */
package nortador.com.mygroupsza.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import nortador.com.mygroupsza.Activities.CategoryGroups;
import nortador.com.mygroupsza.Interfaces.ItemClickListener;
import nortador.com.mygroupsza.R;
import nortador.com.mygroupsza.models.Category;

/**
 * Shows each category's name and thumbnail; a tap opens the category's groups. Like
 * GroupsRecyclerAdapter, it keeps its own copy of the list.
 */
public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.ViewHolder> implements ItemClickListener {
    private Context context;
    private List<Category> categoriesList;

    public CategoryRecyclerAdapter(Context context, List<Category> categoriesList) {
        this.context = context;
        // Copied, so later changes to the caller's list appear only after updateCategoriesList.
        this.categoriesList = new ArrayList<>(categoriesList);
    }

    public void updateCategoriesList(List<Category> categoriesList) {
        this.categoriesList = new ArrayList<>(categoriesList);
        // Rebinds every visible row, since no per-item change is known.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = categoriesList.get(position);
        holder.name.setText(category.getName());
        // fit() waits until the ImageView is measured and then resizes the image to it, and
        // centerInside keeps the whole thumbnail within those bounds.
        Picasso.with(context).load(category.getThumb()).fit().centerInside().into(holder.thumb);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the String id's hashCode widened to long, so a null id throws here.
        return categoriesList.get(position).getId().hashCode();
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        Category category = categoriesList.get(position);
        Intent intent = new Intent(context, CategoryGroups.class);
        // CategoryGroups reads these two extras, and ListsTest builds the same pair by hand as
        // Music and 2.
        intent.putExtra("category_name", category.getName());
        intent.putExtra("category_id", category.getId());
        context.startActivity(intent);
    }

    /**
     * Not static, so onClick can call the adapter's onItemClick.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private ImageView thumb;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.category_name);
            thumb = (ImageView) itemView.findViewById(R.id.category_thumb);
            // Set once per inflated row; the holder stays the listener through every rebind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClick(v, getAdapterPosition());
        }
    }
}
