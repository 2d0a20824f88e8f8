/*
 * Binds a list of contact maps to a RecyclerView that has one header row on top. Position 0 is the
 * header and position n shows items[n-1], so the count is the list size plus one. Each item map
 * supplies a flag drawable name, a country name and a phone number under the keys the presenter
 * writes. View types are the ViewType constants minus one (0 for the header, 1 for items), and
 * getItemViewType and onCreateViewHolder must apply the same offset.
 */
package com.calletro.screens.contact;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.screens.R;

import java.util.List;
import java.util.Map;

public final class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final class ContactViewHolder extends RecyclerView.ViewHolder {

        public ImageView flagImage;

        public TextView countryName;

        public TextView phoneNumber;

        public ContactViewHolder(View itemView) {
            super(itemView);

            this.flagImage = (ImageView) itemView.findViewById(R.id.contact_flag);
            this.countryName = (TextView) itemView.findViewById(R.id.contact_country_name);
            this.phoneNumber = (TextView) itemView.findViewById(R.id.contact_phone_number);
        }
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class ViewType {
        public static final int HEADER = 1;

        public static final int ITEM = 2;
    }

    private static boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Package-visible so the activity can replace the list directly and then call
     * notifyDataSetChanged.
     */
    List<Map<String, String>> items;

    public ContactAdapter(List<Map<String, String>> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // An empty list still gives 1, the header alone.
        return this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return isHeaderPosition(position) ? ViewType.HEADER - 1 : ViewType.ITEM - 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderPosition(position)) {
            // Position 3 reads items.get(2); the flag is looked up as a drawable by name, and
            // getIdentifier returns 0 when no drawable has that name.
            Map<String, String> item = this.items.get(position - 1);
            ((ContactViewHolder) holder).flagImage.setImageResource(((ContactViewHolder) holder).flagImage.getContext().getResources().getIdentifier(item.get("contactFlagIdentifier"), "drawable", ((ContactViewHolder) holder).flagImage.getContext().getPackageName()));
            ((ContactViewHolder) holder).countryName.setText(item.get("contactCountryName"));
            ((ContactViewHolder) holder).phoneNumber.setText(item.get("contactPhoneNumber"));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ViewType.HEADER - 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_header, parent, false);
            viewHolder = new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_cell, parent, false);
            viewHolder = new ContactViewHolder(itemView);
        }
        return viewHolder;
    }
}
