/*
 * Shows one inflated page per library object in a ViewPager and turns a tap on a page into a
 * launch of ProductSpecActivity. instantiateItem inflates each page, fills it through
 * Utils.setupItem and attaches a click listener that picks product keys from the page position.
 * Each tap puts one key under the CLASSNAME extra and stores a list of keys under PRODUCTLIST in
 * the map returned by CustomeUtil.getMap, so the next screen gets data through both the intent and
 * that shared map. The context passed in must be an Activity, because the click handler casts it
 * to apply a transition.
 */
package com.fennolio.amiinsurance.activities.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fennolio.amiinsurance.activities.common.productspec.ProductSpecActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.fennolio.amiinsurance.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalInfinitePagerAdapter extends PagerAdapter {

    /**
     * Page data indexed by pager position; its length is the page count.
     */
    private final Utils.LibraryObject[] LIBRARYOBJ;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Compared with "LIFE_INSURANC" on every tap to choose which position-to-product table
     * applies; it must be non-null, since equals is called on it.
     */
    private String assuranceType;

    public HorizontalInfinitePagerAdapter(Context context, Utils.LibraryObject[] objects,String assuranceType) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.LIBRARYOBJ = objects;
        this.assuranceType = assuranceType;
    }

    /**
     * instantiateItem returns the page view itself as the key object, so removing that view from
     * the container is all the cleanup a page needs.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return LIBRARYOBJ.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    /**
     * POSITION_NONE makes the ViewPager treat every existing page as gone on notifyDataSetChanged,
     * so it destroys and re-creates all of them instead of keeping pages built from old data.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // attachToRoot is false because a PagerAdapter must add the page to the container itself,
        // which happens just before the view is returned.
        View view = mLayoutInflater.inflate(R.layout.item_home, container, false);
        Utils.setupItem(view, LIBRARYOBJ[position],mContext);

        // position is captured when the page is created. The list is built fresh for each tap, so
        // keys from an earlier tap never end up in it.
        view.setOnClickListener(v -> {
            List<String> productList = new ArrayList<>();
            Intent intent = new Intent(mContext, ProductSpecActivity.class);

            // Exact, case-sensitive match; any other value takes the general branch. Here each of
            // positions 0 to 5 maps to one key, used both as CLASSNAME and as the only PRODUCTLIST
            // entry. A position above 5 matches no case, so CLASSNAME is not set and PRODUCTLIST
            // keeps whatever an earlier tap stored. INSURANCE_TYPE is not written in this branch,
            // so it also keeps its earlier value.
            if(assuranceType.equals("LIFE_INSURANC")){
                String productName;
                switch (position){
                    case 0:
                        productName = "PRODUCT_SHORT_TERM";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 1:
                        productName = "ISPRD0030001000000002131032013";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 2:
                        productName = "ISPRD0030001000000002431032013";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 3:
                        productName = "ISPRD003001000000575205042017";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 4:
                        productName = "ISPRD0030001000000002231032013";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 5:
                        productName = "ISPRD0030001000000002331032013";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                }
            }
            else {
                // Positions 0 to 8 each have a case. Most put one key in both CLASSNAME and the
                // list, but cases 2, 3 and 8 send the first of several keys as CLASSNAME and store
                // all of them, in the order added, in PRODUCTLIST. A position above 8 leaves
                // CLASSNAME unset and PRODUCTLIST unchanged.
                switch (position){
                    case 0:
                        String productName = "PRODUCT_MOTOR_PRIVATECAR";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 1:
                        productName = "PRODUCT_FIRE_BUILDING";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 2:
                        intent.putExtra("CLASSNAME","PRODUCT_HEALTH_AMI");
                        productList.add("PRODUCT_HEALTH_AMI");
                        productName = "PRODUCT_HEALTH";
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 3:
                        intent.putExtra("CLASSNAME","ISPRD003001000000000111102017");
                        productList.add("ISPRD003001000000000111102017");
                        productName = "ISPRD003001000000000211102017";
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 4:
                        productName = "PRODUCT_CARGO_MARINE";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 5:
                        productName = "PRODUCT_CASHIN_SAFE";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 6:
                        productName = "PRODUCT_CASHIN_TRANSIT";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 7:
                        productName = "PRODUCT_FIDELITY";
                        intent.putExtra("CLASSNAME",productName);
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                    case 8:
                        // Four keys: CLASSNAME gets only the first, while the list holds all four.
                        intent.putExtra("CLASSNAME","ISPRD003001000000001119102017");
                        productList.add("ISPRD003001000000001119102017");
                        productList.add("ISPRD003001000000001219102017");
                        productList.add("ISPRD003001000000032103082014");
                        productName = "ISPRD003001000000001319102017";
                        productList.add(productName);
                        CustomeUtil.getMap().put("PRODUCTLIST",productList);
                        break;
                }

                // Placed after the switch, so every tap in this branch sets it, including
                // positions that match no case.
                CustomeUtil.getMap().put("INSURANCE_TYPE","GENERAL_INSURANCE");
            }

            // The activity starts with whatever the switch put in the intent and the map. The cast
            // on the next line needs mContext to be an Activity; any other Context throws
            // ClassCastException after the activity has already been started.
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        });
        // The page must be in the container before it is returned, or the ViewPager would have
        // nothing to show at this position.
        container.addView(view);
        return view;
    }
}
