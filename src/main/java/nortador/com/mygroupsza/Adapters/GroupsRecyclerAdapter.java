/*
 * Binds a private copy of a group list to item_group rows. Each row shows the title, the category
 * name and the category image, which Picasso loads. A click on a row goes from its ViewHolder to
 * onItemClick, which looks up the group at the current adapter position and starts GroupDetails.
 * updateGroupsList swaps the copy and redraws every row.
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

import nortador.com.mygroupsza.Activities.GroupDetails;
import nortador.com.mygroupsza.Interfaces.ItemClickListener;
import nortador.com.mygroupsza.R;
import nortador.com.mygroupsza.models.Group;

/**
 * Shows each group's title, category name and image; a tap opens the group's details. The adapter
 * keeps its own copy of the list, so clearing the caller's list before a fetch does not change
 * what is shown until updateGroupsList is called.
 */
public class GroupsRecyclerAdapter extends RecyclerView.Adapter<GroupsRecyclerAdapter.ViewHolder> implements ItemClickListener {
    private Context context;
    private List<Group> groupsList;

    public GroupsRecyclerAdapter(Context context, List<Group> groupsList) {
        this.context = context;
        this.groupsList = new ArrayList<>(groupsList);
    }

    public void updateGroupsList(List<Group> groupsList) {
        this.groupsList = new ArrayList<>(groupsList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Group group = groupsList.get(position);
        holder.title.setText(group.getGroupTitle());
        holder.category.setText(group.getCategoryName());
        // The row's image is the category image URL, the same value that is sent as group_image
        // when the row is tapped.
        Picasso.with(context).load(group.getCatImage()).fit().centerInside().into(holder.image);
    }

    @Override
    public long getItemId(int position) {
        // Derived from the String id's hashCode, so a null id throws.
        return groupsList.get(position).getId().hashCode();
    }

    @Override
    public int getItemCount() {
        return groupsList.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        Group group = groupsList.get(position);
        Intent intent = new Intent(context, GroupDetails.class);
        // GroupDetails gets the title, the image URL and the group URL; ListsTest checks that its
        // join button starts an ACTION_VIEW intent on that URL.
        intent.putExtra("group_name", group.getGroupTitle());
        intent.putExtra("group_image", group.getCatImage());
        intent.putExtra("group_link", group.getGroupUrl());
        context.startActivity(intent);
    }

    /**
     * Not static, so onClick reaches the adapter's onItemClick and its copy of the list.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title, category;
        private ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.group_title);
            category = (TextView) itemView.findViewById(R.id.group_category);
            image = (ImageView) itemView.findViewById(R.id.group_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position at click time rather than at bind time, so the tap maps to the
            // row's current entry in the copy.
            onItemClick(v, getAdapterPosition());
        }
    }
}
