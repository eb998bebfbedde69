// Small stand-in for the outside library InfiniteCycleViewPager (com.gigamole), written for this project because no registry serves it.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that cycles: the given adapter's pages repeat many times over and the pager starts in
 * the middle, so it can be swiped either way. Pages away from the centre are drawn smaller.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {

    private static final int CYCLES = 200;
    private static final float MIN_SCALE = 0.8f;
    private PagerAdapter realAdapter;

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new CycleAdapter(adapter));
        if (adapter != null) {
            setCurrentItem(adapter.getCount() * CYCLES / 2, false);
        }
    }

    /**
     * The current position within the given adapter.
     */
    public int getRealItem() {
        int count = realAdapter == null ? 0 : realAdapter.getCount();
        return count == 0 ? 0 : getCurrentItem() % count;
    }

    public void setOnInfiniteCyclePageTransformListener(final OnInfiniteCyclePageTransformListener listener) {
        setPageTransformer(false, (page, position) -> {
            if (listener != null) {
                listener.onPreTransform(page, position);
            }
            float scale = Math.max(MIN_SCALE, 1 - (1 - MIN_SCALE) * Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            if (listener != null) {
                listener.onPostTransform(page, position);
            }
        });
    }

    private static class CycleAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        CycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount() * CYCLES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % adapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position % adapter.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, position % adapter.getCount(), object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }
    }
}
