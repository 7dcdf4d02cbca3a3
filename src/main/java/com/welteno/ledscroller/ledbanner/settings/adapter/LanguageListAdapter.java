/*
 * Shows the list of languages, marking the current one with a purple name and an icon. A tap marks
 * the tapped language and moves it to the top of the list. The choice is then saved to
 * AppPreferences and reported to the LanguageClickListener. The selection lives in each Language's
 * selected flag. selectedLanguage remembers the last tap, so later taps do not scan the list. Taps
 * are ignored until setCallback has given a listener.
 */
package com.welteno.ledscroller.ledbanner.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppPreferences;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.settings.bean.Language;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<Language> languages;
    private int normalTextColor;
    private int selectedTextColor;
    private LanguageClickListener callback;
    private Language selectedLanguage;

    public LanguageListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        normalTextColor = context.getResources().getColor(R.color.white_color);
        selectedTextColor = context.getResources().getColor(R.color.purple_color);
    }

    /**
     * Before any tap, the old choice is found by scanning for the first flagged item, and only
     * that one is cleared. After a tap, picking the same language code again (compared ignoring
     * case) returns early, with no save and no callback.
     */
    private void selectLanguage(Language language) {
        if (language == null) {
            return;
        }
        if (selectedLanguage == null) {
            for (Language item : languages) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    break;
                }
            }
        } else {
            if (selectedLanguage.getLanguage().equalsIgnoreCase(language.getLanguage())) {
                return;
            }
            selectedLanguage.setSelected(false);
        }
        language.setSelected(true);
        selectedLanguage = language;

        // Move the chosen language to the top of the list
        int index = languages.indexOf(selectedLanguage);
        if (index > -1) {
            languages.add(0, languages.remove(index));
        }
        AppPreferences.getInstance().setLanguage(selectedLanguage.getLanguage());

        // callback is not null here because onClick checks it before calling in.
        callback.onLanguageClicked(language);

        notifyDataSetChanged();
    }

    public Language getLanguage(int position) {
        if (languages == null) {
            return null;
        }
        return languages.get(position);
    }

    @Override
    public LanguageListAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.language_list_item, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (languages == null) {
            return 0;
        }
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageListAdapter.LanguageViewHolder holder, int position) {
        holder.bindData(getLanguage(position));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            Language language = getLanguage((int) v.getTag());
            selectLanguage(language);
        }
    }

    public void setCallback(LanguageClickListener callback) {
        this.callback = callback;
    }

    /**
     * Only stores the list; selectedLanguage is left as it was, so the first tap falls back to
     * scanning the flags already set on the items.
     */
    public void setLanguageList(List<Language> list) {
        languages = list;
        notifyDataSetChanged();
    }

    public interface LanguageClickListener {

        void onLanguageClicked(Language language);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView selectedIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name_view);
            selectedIcon = itemView.findViewById(R.id.selected_view);
        }

        public void bindData(Language language) {
            if (language.isSelected()) {
                nameView.setTextColor(selectedTextColor);
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(normalTextColor);
                selectedIcon.setVisibility(View.INVISIBLE);
            }

            nameView.setText(language.getName());
        }
    }
}
