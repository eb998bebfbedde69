/*
 * Binds FAQ entries to RecyclerView rows showing a number, a question and an HTML answer. Each
 * bind reads the device language: Myanmar gets Myanmar digits and the Zawgyi typeface, and other
 * languages get ASCII digits and the getFutult typeface, applied to all three text views.
 */
package com.fennolio.amiinsurance.activities.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.faq.Faq;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    private List<Faq> mfaqList;
    private Context mContext;

    public FaqAdapter(List<Faq> faqList, Context context) {
        mfaqList = faqList;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mfaqList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final FaqViewHolder holder, int position) {
        Faq faq = mfaqList.get(position);
        String numberStr;
        Typeface typeface;
        // The language is read from the current configuration on each bind, so rows bound after a
        // locale change follow the new language.
        String localLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
        if (localLanguage.equals("my")) {
            // 0x1040 is Myanmar digit zero, so each decimal digit of the item number maps to
            // 0x1040 plus its value; position 0 shows Myanmar one.
            typeface = MyApplication.typefaceManager.getZawgyiOne();
            // Myanmar digits for the item number
            StringBuilder digits = new StringBuilder();
            // For example, position 11 gives "12", and each of its two digits is shifted
            // separately before the separator is appended.
            for (char digit : String.valueOf(position + 1).toCharArray()) {
                digits.append((char) (digit - '0' + 0x1040));
            }
            numberStr = digits + " \u104B ";

        } else {
            typeface = MyApplication.typefaceManager.getFutult();
            // For example, position 0 shows "1 . ".
            numberStr = (position + 1) + " . ";
        }

        holder.questionView.setText(faq.getQuestion());
        // Concatenating with the leading spaces turns the parsed HTML into a String through
        // toString, so the row shows the answer's text without its styling.
        holder.answerView.setText("   " + Html.fromHtml(faq.getAnswer()));
        holder.numberView.setText(numberStr);

        holder.questionView.setTypeface(typeface);
        holder.answerView.setTypeface(typeface);
        holder.numberView.setTypeface(typeface);

    }

    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exp_group_detail, parent, false);
        return new FaqViewHolder(view);
    }

    class FaqViewHolder extends RecyclerView.ViewHolder {

        TextView questionView, answerView, numberView;

        FaqViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.text_faq_title);
            answerView = itemView.findViewById(R.id.text_faq_content);
            numberView = itemView.findViewById(R.id.txt_no);
        }
    }
}
