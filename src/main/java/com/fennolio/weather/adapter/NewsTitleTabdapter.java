package com.fennolio.weather.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.weather.R;
import com.fennolio.weather.bean.NewsTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The news title strip: one tab per NewsTabBean, the selected one highlighted. A click reports the
 * tab to the NewsTitleTabInterface and selects it.
 */
public class NewsTitleTabdapter extends RecyclerView.Adapter<NewsTitleTabdapter.TabHolder> {

    public interface NewsTitleTabInterface {
        void clickItem(NewsTabBean newsTabBean, int postion);
    }

    private List<NewsTabBean> newsTabBeanList = new ArrayList<>();
    private NewsTitleTabInterface newsTitleTabInterface;

    public void setNewsTitleTabInterface(NewsTitleTabInterface newsTitleTabInterface) {
        this.newsTitleTabInterface = newsTitleTabInterface;
    }

    public void setNewsTabBeanList(List<NewsTabBean> newsTabBeanList) {
        this.newsTabBeanList = newsTabBeanList;
        notifyDataSetChanged();
    }

    /** Marks the tab at postion as the only selected one. */
    public void setSelectPostion(int postion) {
        for (int i = 0; i < newsTabBeanList.size(); i++) {
            newsTabBeanList.get(i).isSelected = i == postion;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_title_tab, parent, false);
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        NewsTabBean bean = newsTabBeanList.get(position);
        holder.title.setText(bean.name);
        holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                bean.isSelected ? R.color.me_tab_active : R.color.me_tab_default));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            setSelectPostion(pos);
            if (newsTitleTabInterface != null) {
                newsTitleTabInterface.clickItem(newsTabBeanList.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsTabBeanList.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TabHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTabTitle);
        }
    }
}
