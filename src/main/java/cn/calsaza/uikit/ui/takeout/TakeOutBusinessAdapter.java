/*
 * Binds a list of takeout shop records to recycled rows, each showing logo, name, rating, sales,
 * prices and distance, plus optional duration, discount, first-order and full-reduction labels.
 * Label text comes from String.format templates. The constructor loads them from string resources,
 * and refreshText can replace them later and rebind every row. refresh replaces the list, and
 * loadMore appends to it; both redraw all rows. Tapping a row passes that shop's link to the
 * listener registered through setOnClickTakeOutBusinessListener, when one is set.
 */
package cn.calsaza.uikit.ui.takeout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideUtils;
import cn.calsaza.function.util.ResourceUtils;
import cn.calsaza.nativeui.server.resp.TakeOutBusinessResp;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.model.TakeOutBusiness;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class TakeOutBusinessAdapter extends RecyclerView.Adapter<TakeOutBusinessAdapter.TakeOutViewHolder> {

    private final String TAG = TakeOutBusinessAdapter.class.getName();

    private Context mContext;
    /**
     * The adapter owns this list. refresh and loadMore copy entries into it rather than keeping
     * the caller's list object, and null entries may be stored here.
     */
    private List<TakeOutBusiness> mTakeOutList = new ArrayList<>();//外卖商家列表
    private OnClickTakeOutBusinessListener mListener;//点击店铺监听器
    /**
     * Every template below is filled per row in onBindViewHolder. A null template, possible after
     * refreshText, is replaced by an empty pattern, so that label shows empty text instead of
     * throwing.
     */
    private String mMonthSalesModel;//月销量模板
    private String mStartPriceModel;//起送费模板
    private String mDeliveryPriceModel;//配送费模板
    private String mFullReductionModel;//满减模板
    private String mDeliveryDurationModel;//配送时长模板
    private String mFirstDiscountInfoModel;//首单优惠信息模板
    private String mDiscountInfoModel;//优惠信息模板

    public TakeOutBusinessAdapter(Context context) {
        // Only the application context is kept for inflation and image loading. The templates are
        // read once here from the context passed in.
        mContext = context.getApplicationContext();
        mMonthSalesModel = ResourceUtils.getString(context, R.string.month_sales);
        mStartPriceModel = ResourceUtils.getString(context, R.string.takeout_start_price);
        mDeliveryPriceModel = ResourceUtils.getString(context, R.string.takeout_delivery_price);
        mFullReductionModel = ResourceUtils.getString(context, R.string.full_reduction);
        mDeliveryDurationModel = ResourceUtils.getString(context, R.string.delivery_duration);
        mFirstDiscountInfoModel = ResourceUtils.getString(context, R.string.first_user_discount_info);
        mDiscountInfoModel = ResourceUtils.getString(context, R.string.discount_info);
    }

    @NonNull
    @Override
    public TakeOutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_takeout_business, parent, false);
        return new TakeOutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TakeOutViewHolder holder, int position) {
        // Null entries are allowed in the list. Such rows are hidden, so a recycled holder shows
        // no earlier shop.
        TakeOutBusiness takeOutBusiness = mTakeOutList.get(position);
        holder.view.setVisibility(takeOutBusiness == null ? View.GONE : View.VISIBLE);
        if (takeOutBusiness == null) return;
        //商家logo
        GlideUtils.loadRound(mContext, 2, takeOutBusiness.getLogoUrl(), 20,
                R.drawable.shape_holder_home_rect, holder.mBusinessLogoIV);
        //商家名称
        holder.mBusinessNameTV.setText(takeOutBusiness.getBusinessName());
        //评分星级
        holder.mRating.setRating(Float.parseFloat(TextUtils.isEmpty(takeOutBusiness.getRating()) ? "0" : takeOutBusiness.getRating()));
        //评分
        holder.mRatingTV.setText(takeOutBusiness.getRating());
        //月销量
        holder.mSalesTV.setText(String.format(mMonthSalesModel == null ? "" : mMonthSalesModel, takeOutBusiness.getSale()));
        //起送价
        holder.mStartPriceTV.setText(String.format(mStartPriceModel == null ? "" : mStartPriceModel, takeOutBusiness.getStartPrice()));
        //配送费
        holder.mDeliveryPriceTV.setText(String.format(mDeliveryPriceModel == null ? "" : mDeliveryPriceModel, takeOutBusiness.getDeliveryPrice()));
        //距离
        holder.mDistanceTV.setText(takeOutBusiness.getDistance());

        //配送时长
        String duration = takeOutBusiness.getDeliveryDuration();
        // A null or empty duration hides the label. Every optional label sets its visibility in
        // both branches because a recycled holder may still carry the previous shop's state.
        if (TextUtils.isEmpty(duration)) {
            holder.mDeliveryDurationTV.setVisibility(View.GONE);
        } else {
            holder.mDeliveryDurationTV.setVisibility(View.VISIBLE);
            // The duration template gets a single argument, the raw duration string.
            holder.mDeliveryDurationTV.setText(String.format(mDeliveryDurationModel == null ? "" : mDeliveryDurationModel, duration));
        }

        //是否有折扣
        if (takeOutBusiness.isHasDiscount()) {
            holder.mDiscountTV.setVisibility(View.VISIBLE);
            // The discount template is filled with getDiscountValue, and the first-order template
            // below with getFirstDiscountDetail.
            holder.mDiscountTV.setText(String.format(mDiscountInfoModel == null ? "" : mDiscountInfoModel, takeOutBusiness.getDiscountValue()));
        } else {
            holder.mDiscountTV.setVisibility(View.GONE);
        }

        //是否有新用户特殊优惠
        if (takeOutBusiness.isHasNewUserSpecial()) {
            holder.mNewUserSpecialTV.setVisibility(View.VISIBLE);
            holder.mNewUserSpecialTV.setText(String.format(mFirstDiscountInfoModel == null ? "" : mFirstDiscountInfoModel, takeOutBusiness.getFirstDiscountDetail()));
        } else {
            holder.mNewUserSpecialTV.setVisibility(View.GONE);
        }
        //是否有满减优惠
        if (takeOutBusiness.isHasFullReduction()) {
            holder.mFullReductionTV.setVisibility(View.VISIBLE);
            // The promotions are joined into one line, with a full-width comma between entries.
            // Two promotions give "A，B", where A and B are each the full-reduction template filled
            // with that promotion's getMan then getJian values.
            TakeOutBusinessResp.EachPromotion[] promotions = takeOutBusiness.getPromotions();
            StringBuilder reduction = new StringBuilder();
            for (TakeOutBusinessResp.EachPromotion promotion : promotions) {
                if (promotion != null) {
                    // A separator is added only once the builder already holds text, so skipped
                    // null entries leave no stray commas. With a null template every entry formats
                    // to "", so no separators are ever added and the label stays empty.
                    if (!TextUtils.isEmpty(reduction.toString())) {
                        reduction.append("，");
                    }
                    reduction.append(String.format(mFullReductionModel == null ? "" : mFullReductionModel, promotion.getMan(), promotion.getJian()));
                }
            }
            // The label stays visible even when every promotion was null and the text is empty.
            holder.mFullReductionTV.setText(reduction.toString());
        } else {
            holder.mFullReductionTV.setVisibility(View.GONE);
        }
        //点击商家
        holder.view.setOnClickListener(v -> {
            if (mListener != null) {
                // The lambda captures the record bound at this moment. Rebinding the holder
                // replaces the click listener, so a tap always reports the currently shown shop's
                // link.
                mListener.onClickBusiness(takeOutBusiness.getLink());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null entries count toward the size and render as hidden rows.
        return mTakeOutList.size();
    }

    /**
     * 刷新
     */
    public void refresh(List<TakeOutBusiness> takeOutBusinessList) {
        // Clearing first makes this a full replacement; passing an empty list empties the adapter.
        mTakeOutList.clear();
        mTakeOutList.addAll(takeOutBusinessList);
        // Every row is rebound, since no finer change notification is given.
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void loadMore(List<TakeOutBusiness> takeOutBusinessList) {
        // Appends after the existing rows, but still notifies a full data change, so all rows
        // rebind, not just the new ones.
        mTakeOutList.addAll(takeOutBusinessList);
        notifyDataSetChanged();
    }


    /**
     * Replaces all seven templates at once and rebinds every row. The full-reduction template
     * receives two arguments, man then jian, while each of the others receives one; a null
     * argument blanks that label's text.
     */
    public void refreshText(String monthSalesModel,//月销量模板
                            String startPriceModel,//起送费模板
                            String deliveryPriceModel,//配送费模板
                            String deliveryDurationModel,//配送时长模板
                            String fullReductionModel,//满减模板
                            String discountModel,//折扣模板
                            String firstDiscountModel//首单优惠模板
    ) {
        mMonthSalesModel = monthSalesModel;
        mStartPriceModel = startPriceModel;
        mDeliveryPriceModel = deliveryPriceModel;
        mDeliveryDurationModel = deliveryDurationModel;
        mFullReductionModel = fullReductionModel;
        mDiscountInfoModel = discountModel;
        mFirstDiscountInfoModel = firstDiscountModel;
        notifyDataSetChanged();
    }

    /**
     * Child views are looked up once when the holder is created, so binding only sets their
     * content.
     */
    class TakeOutViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView mBusinessLogoIV;//店铺logo
        private TextView mBusinessNameTV;//店铺名称
        private SimpleRatingBar mRating;//评分星级
        private TextView mRatingTV;//评分
        private TextView mSalesTV;//销量
        private TextView mDistanceTV;//距离
        private TextView mStartPriceTV;//起送价
        private TextView mDeliveryPriceTV;//配送价格
        private TextView mDeliveryDurationTV;//配送时长
        private TextView mFullReductionTV;//满减优惠
        private TextView mNewUserSpecialTV;//新用户特殊优惠
        private TextView mDiscountTV;//折扣信息

        public TakeOutViewHolder(View itemView) {
            super(itemView);
            // The whole row view is kept to toggle visibility for null entries and to take the
            // shop click.
            view = itemView;
            mBusinessLogoIV = view.findViewById(R.id.iv_business_logo);
            mBusinessNameTV = view.findViewById(R.id.tv_business_name);
            mRating = view.findViewById(R.id.rating);
            mRatingTV = view.findViewById(R.id.tv_rating);
            mSalesTV = view.findViewById(R.id.tv_sales);
            mDistanceTV = view.findViewById(R.id.tv_delivery_distance);
            mStartPriceTV = view.findViewById(R.id.tv_start_price);
            mDeliveryPriceTV = view.findViewById(R.id.tv_delivery_price);
            mDeliveryDurationTV = view.findViewById(R.id.tv_duration);
            mFullReductionTV = view.findViewById(R.id.tv_full_reduction);
            mNewUserSpecialTV = view.findViewById(R.id.tv_new_user_special);
            mDiscountTV = view.findViewById(R.id.tv_discount);
        }
    }

    /**
     * 设置点击商家监听器
     */
    public void setOnClickTakeOutBusinessListener(OnClickTakeOutBusinessListener listener) {
        mListener = listener;
    }

    /**
     * 点击商家监听器
     */
    public interface OnClickTakeOutBusinessListener {
        /**
         * 点击商家
         *
         * @param link 链接
         */
        void onClickBusiness(String link);
    }
}
