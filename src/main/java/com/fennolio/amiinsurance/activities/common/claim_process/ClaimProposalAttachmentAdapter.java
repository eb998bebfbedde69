package com.fennolio.amiinsurance.activities.common.claim_process;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.userinfo.PhotoAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the claim's photo attachments as thumbnails. In the NEW and EDIT states each one can be
 * removed; SHOW is read-only.
 */
public class ClaimProposalAttachmentAdapter extends RecyclerView.Adapter<ClaimProposalAttachmentAdapter.ViewHolder> {

    /**
     * Called after an attachment has been removed.
     */
    public interface OnAttachmentRemovedListener {
        void onAttachmentRemoved();
    }

    private OnAttachmentRemovedListener listener;
    private List<PhotoAttachment> attachments = new ArrayList<>();
    private String state = "SHOW";

    ClaimProposalAttachmentAdapter(OnAttachmentRemovedListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so a removal here also removes the entry from the caller's
     * list.
     */
    void setAttachments(List<PhotoAttachment> attachments, String state) {
        this.attachments = attachments;
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_claim_attachment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The URI is either a picked content URI or a server photo URL; Glide loads both.
        Glide.with(holder.itemView.getContext()).load(attachments.get(position).getUri()).into(holder.imageView);
        boolean editable = state.equals("NEW") || state.equals("EDIT");
        holder.removeButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.removeButton.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            attachments.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
            listener.onAttachmentRemoved();
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton removeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_attachment);
            removeButton = itemView.findViewById(R.id.btn_remove_attachment);
        }
    }
}
