/*
 * Feeds a RecyclerView of comments in which each top-level comment is followed by its replies. The
 * constructor flattens the incoming comments into one private list and marks the replies with
 * isResponses. getItemViewType reads that flag to pick the comment or reply layout, and every row
 * is then filled by the shared ViewHolder.bind. The text colour is read when an adapter is
 * constructed and applied when each holder is created. addItemAtFirst can later push a new comment
 * to the top while keeping the top-row separator rule in bind correct.
 */
package com.brideno.core.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.api.modules.response.Comment;
import com.brideno.helper.GetPropertiesApp;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KajabiCommentsAdapter extends RecyclerView.Adapter<KajabiCommentsAdapter.ViewHolder> {

    /**
     * Flattened rows: every top-level comment and, straight after it, its replies. Indexes here
     * are the adapter positions.
     */
    private List<Comment> comments;
    /**
     * Static, so holders of any adapter use the value read by the most recently constructed
     * adapter.
     */
    private static int textColor;

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder treats any code other than
     * COMMENT_TYPE as a reply.
     */
    public static final int COMMENT_TYPE = 10001;
    public static final int RESPONSE_TYPE = 10002;

    public KajabiCommentsAdapter(List<Comment> comments) {
        // For the "Kajabi" source the caller's own list is reversed in place before flattening, so
        // the caller's list keeps the new order too.
        if (LVATabUtilities.getDataSource().equals("Kajabi")) {
            Collections.reverse(comments);
        }
        expand(comments);
        textColor = GetPropertiesApp.getColorText();

    }

    /**
     * Puts a single comment at the top of the list. Only the comment itself is inserted: unlike
     * expand, its responses are not added after it and its isResponses flag is left as it is.
     */
    public void addItemAtFirst(Comment comment) {
        if (comments.isEmpty()) {
            comments = new ArrayList<>();
        }
        comments.add(0, comment);
        notifyItemInserted(0);
        // The former first row is bound again at position 1, so it shows its separator line.
        if (comments.size() > 1) notifyItemChanged(1);
    }

    // Flattens each comment followed by its responses into a single list
    private void expand(List<Comment> comments) {
        this.comments = new ArrayList<>();
        for (Comment comment : comments) {
            this.comments.add(comment);
            // Replies are flagged before being copied, so getItemViewType gives them RESPONSE_TYPE
            // and isFinalResponseItem can tell them from top-level comments.
            for (Comment response : comment.responses) {
                response.isResponses = true;
            }
            this.comments.addAll(comment.responses);
        }
        // Tells an attached RecyclerView to rebind everything. During the constructor no
        // RecyclerView is attached yet.
        notifyDataSetChanged();
    }

    /**
     * True when a next row exists and it is a top-level comment. For rows [C1, R1, R2, C2],
     * position 2 gives true and position 1 gives false. The last position always gives false
     * because position + 1 equals the size.
     */
    public boolean isFinalResponseItem(int position) {
        return (position + 1) < comments.size() && !comments.get(position + 1).isResponses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (COMMENT_TYPE == viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment_video, parent, false);
            return new CommentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_response_video, parent, false);
            return new RespondViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final Comment comment = comments.get(position);
        viewHolder.bind(comment);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (comments.get(position).isResponses) {
            return RESPONSE_TYPE;
        }
        return COMMENT_TYPE;
    }

    /**
     * Both subclasses add nothing and only let the holder class follow the view type. Both layouts
     * must contain every view id the base ViewHolder looks up, since the constructor calls methods
     * on those views straight away.
     */
    public class CommentViewHolder extends ViewHolder {

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class RespondViewHolder extends ViewHolder {

        public RespondViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelName;
        TextView labelContent;
        RoundedImageView ivAvatar;
        View viewLine;
        TextView dateComment;
        TextView amountComment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            labelName = itemView.findViewById(R.id.labelName);
            labelContent = itemView.findViewById(R.id.labelContent);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            viewLine = itemView.findViewById(R.id.viewLine);
            ivAvatar.setOval(true);
            dateComment = itemView.findViewById(R.id.date_comment);
            dateComment.setTypeface(LVATabUtilities.getCustomFont2());

            amountComment = itemView.findViewById(R.id.amount_comment);
            amountComment.setTypeface(LVATabUtilities.getCustomFont2());

            labelName.setTypeface(LVATabUtilities.getCustomFont2());

            labelContent.setTextColor(textColor);
            labelContent.setTypeface(LVATabUtilities.getCustomFont1());

            // Only for the "Kajabi" source, tapping any row shows a dialog whose single button
            // just closes it. No other click handling is set.
            if (LVATabUtilities.getDataSource().equals("Kajabi")) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                .setTitle(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.sorry)))
                                .setMessage( LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.pls_use_the_website)))
                                .setNegativeButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                });
            }

        }

        public void bind(final Comment comment) {

            // The separator is hidden only at position 0, which is why addItemAtFirst rebinds the
            // old first row.
            if (getAdapterPosition() == 0) viewLine.setVisibility(View.GONE);
            else viewLine.setVisibility(View.VISIBLE);
            // Name and text are set only when they are non-empty; otherwise, like a missing
            // thumbnail, they are cleared, so a reused row shows nothing of its last comment.
            if (!TextUtils.isEmpty(comment.name)) labelName.setText(comment.name);
            else labelName.setText("");
            if (!TextUtils.isEmpty(comment.comment))
                labelContent.setText(comment.comment.trim());
            else labelContent.setText("");
            // When there is no thumbnail, the avatar is cleared through Glide, which cancels any
            // pending load so a recycled row does not keep the previous image.
            if (comment.thumbnail != null) {
                Glide.with(LVATabUtilities.context).load(comment.thumbnail)
                        .centerCrop()
                        .into(ivAvatar);
            } else {
                Glide.with(LVATabUtilities.context).clear(ivAvatar);
            }
            // Empty when the date cannot be parsed or the source is neither "Kajabi" nor "VHX".
            dateComment.setText(comment.getStringCommentDate());

            // The counter is hidden when the replies list is null or empty. With three replies it
            // reads "3 " followed by the localised label.
            if (comment.responses == null || comment.responses.size() <= 0) {
                amountComment.setVisibility(View.GONE);
            } else {
                amountComment.setVisibility(View.VISIBLE);
                String listText = comment.responses.size() + " " + LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.comments_text));
                amountComment.setText(listText);
            }

        }
    }
}
