package com.calletro.genericapp.androidTv.presenters;

import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.model.APModel;

/**
 * Presents a model as the details card of a TV Zapp screen: its name over its description.
 */
public class APDetailsPresenter extends Presenter {

    private final ZappScreen.ZappUiComponent component;

    public APDetailsPresenter(ZappScreen.ZappUiComponent component) {
        this.component = component;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.addView(new TextView(parent.getContext()));
        card.addView(new TextView(parent.getContext()));
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        APModel model = (APModel) item;
        ViewGroup card = (ViewGroup) viewHolder.view;
        ((TextView) card.getChildAt(0)).setText(model == null ? null : model.getName());
        ((TextView) card.getChildAt(1)).setText(model == null ? null : model.getDescription());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
