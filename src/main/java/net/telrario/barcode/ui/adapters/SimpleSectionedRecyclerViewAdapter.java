/*
 * Wraps a base adapter and places header rows between its items. setSections computes each
 * header's place in the combined list, and every adapter call maps a combined position either to a
 * header or back to a base position. Base view types are shifted up by one so that header type 0
 * stays apart from them. Headers are only recomputed in setSections; changes to the base adapter's
 * data are not observed here.
 */
package net.telrario.barcode.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a list adapter and puts a header row before the item at each section's first position.
 * A section at the item count stands after the last item.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Base types are passed on plus one, so a base type 0 becomes 1 and never equals this one.
     */
    private static final int SECTION_TYPE = 0;

    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final LayoutInflater mLayoutInflater;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Empty until setSections, so the adapter first shows only base rows.
     */
    private Section[] mSections = new Section[0];

    @SuppressWarnings("rawtypes")
    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mLayoutInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
    }

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
        }
    }

    /**
     * Sections are ordered by first position; each header shifts the rows after it by one.
     */
    public void setSections(Section[] sections) {
        // Cloned so the caller's array keeps its order, but the Section objects are shared, and
        // their sectionedPosition is written below.
        mSections = sections.clone();
        Arrays.sort(mSections, Comparator.comparingInt(section -> section.firstPosition));
        for (int i = 0; i < mSections.length; i++) {
            // Each earlier header pushes this one down by one. First positions 0 and 3 give 0 and
            // 4: header, items 0-2 at 1-3, header, item 3 at 5. Equal first positions 2 and 2 give
            // two headers back to back, at 2 and 3.
            mSections[i].sectionedPosition = mSections[i].firstPosition + i;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return sectionAt(position) != null;
    }

    public int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        // Subtracts one for every header at or before the position; the early break relies on the
        // sort done in setSections. In the example above, position 5 has two such headers and maps
        // to item 3.
        for (Section section : mSections) {
            if (section.sectionedPosition > sectionedPosition) break;
            offset--;
        }
        return sectionedPosition + offset;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = mLayoutInflater.inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // Undoes the shift made in getItemViewType.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(sectionAt(position).title);
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    /**
     * Linear scan that returns null when the position is not a header.
     */
    private Section sectionAt(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) return section;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // Each section adds exactly one row.
        return mBaseAdapter.getItemCount() + mSections.length;
    }
}
