/*
 * Lists every file in the saved-pictures folder as a three-column grid of thumbnails, each loaded
 * by Glide. onCreate sorts the file array ascending by path, and the adapter reads it from the
 * end. A tap passes the file's absolute path as the "previewImage" extra, then closes this screen.
 */
package com.bellanix.smartmanphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanix.smartmanphotoeditor.utils.CommonFunctions;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Arrays;

/**
 * MY CREATIONS: the pictures saved from the preview, newest name first. A tap opens
 * PreviewImageActivity1 on that file.
 */
public class CreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        File folder = CommonFunctions.getFolder(this, false);
        // getFolder gives null when there is no external storage, and listFiles gives null when
        // the folder doesn't exist yet, as before anything is saved; either case becomes an empty
        // grid.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // File.compareTo orders by path name, so the list is ordered by file name, not by
        // modification time.
        Arrays.sort(files);
        RecyclerView recyclerView = findViewById(R.id.recycler_creations);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new CreationsAdapter(files));
    }

    public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.MyViewHolder> {
        /**
         * The activity's sorted array itself, not a copy; positions are read from its end.
         */
        private final File[] files;

        CreationsAdapter(File[] files) {
            this.files = files;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.inflate_gpuimage);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_filters, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Reverse index: with 5 files, position 0 shows files[4] and position 4 shows
            // files[0].
            final File file = files[files.length - 1 - position];
            Glide.with(CreationActivity.this).load(file).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CreationActivity.this, PreviewImageActivity1.class);
                    intent.putExtra("previewImage", file.getAbsolutePath());
                    startActivity(intent);
                    // Because this screen is closed, leaving the preview doesn't return to this
                    // grid.
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.length;
        }
    }
}
