/*
 * Stand-in for the image picker library, which no registry serves here: a bottom sheet with a
 * grid of the device's images (MediaStore, newest first). A tap hands that image to
 * onImagesSelected of the parent fragment, or else of the activity, with the request tag.
 */
package com.kroegerama.imgpicker;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BottomSheetImagePicker extends BottomSheetDialogFragment {

    public interface OnImagesSelectedListener {
        void onImagesSelected(List<? extends Uri> uris, String tag);
    }

    private String requestTag;
    private int columnSizeRes;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Uri> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID};
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
            cursor.close();
        }

        int cell = getResources().getDimensionPixelSize(columnSizeRes);
        int columns = Math.max(1, getResources().getDisplayMetrics().widthPixels / cell);
        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), columns));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Uri uri = images.get(position);
                Glide.with(holder.itemView).load(uri).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(v -> select(uri));
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        return grid;
    }

    private void select(Uri uri) {
        OnImagesSelectedListener listener = getParentFragment() instanceof OnImagesSelectedListener
                ? (OnImagesSelectedListener) getParentFragment()
                : getActivity() instanceof OnImagesSelectedListener ? (OnImagesSelectedListener) getActivity() : null;
        if (listener != null) listener.onImagesSelected(Collections.singletonList(uri), requestTag);
        dismiss();
    }

    public static class Builder {
        private String requestTag;
        private int columnSizeRes;

        /** The provider names the camera's file provider; this stand-in has no camera button. */
        public Builder(String provider) {
        }

        /**
         * The type is ignored and no camera button is ever shown, unlike the library, where this
         * adds a camera button or tile that takes a photo through the provider.
         */
        public Builder cameraButton(ButtonType type) {
            return this;
        }

        /**
         * Ignored as well, while the library adds a button or tile here that picks images through
         * another app.
         */
        public Builder galleryButton(ButtonType type) {
            return this;
        }

        /**
         * Ignored, so the sheet keeps its default peek height, while the library sets it from this
         * dimension resource.
         */
        public Builder peekHeight(int dimenRes) {
            return this;
        }

        public Builder columnSize(int dimenRes) {
            this.columnSizeRes = dimenRes;
            return this;
        }

        public Builder requestTag(String tag) {
            this.requestTag = tag;
            return this;
        }

        public BottomSheetImagePicker show(FragmentManager manager, String tag) {
            BottomSheetImagePicker picker = new BottomSheetImagePicker();
            picker.requestTag = requestTag;
            picker.columnSizeRes = columnSizeRes;
            picker.show(manager, tag);
            return picker;
        }
    }
}
