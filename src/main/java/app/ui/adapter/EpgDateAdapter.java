/*
 * Shows a list of "yyyy-MM-dd" strings as date rows, each giving the weekday and the day of the
 * month. The row whose date equals selectedDate is drawn red. While selectedDate is null, the row
 * for today is drawn red instead. The highlighted row's view is kept in selectedView. Every bound
 * row is tagged with its date string and gets fresh focus, click and key listener objects built on
 * this adapter. The public listener fields start null.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.live.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class EpgDateAdapter extends RecyclerView.Adapter
{
    public Context context;
    public List<String> dataList;
    public View selectedView;      /* 选中*/
    public View focusedView;      /* 获取焦点*/
    public SimpleDateFormat weekFormat, dateFormat, dayFormat; /* 时间显示格式 */
    public View.OnClickListener clickListener;
    public String selectedDate;
    public static final class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView weekView, dateView;
        public DateViewHolder(View view) {
            super(view);
            this.weekView = (TextView) view.findViewById(R.id.epg_date_item_week);
            this.dateView = (TextView) view.findViewById(R.id.epg_date_item_date);
        }
    }
    public View.OnFocusChangeListener focusChangeListener; // 焦点变化监听器
    public EpgDateAdapter(Context context, List<String> dataList) {
        selectedView = null;     /* 选中 */
        focusedView = null;
        clickListener = null;   /* 点击监听器 */
        focusChangeListener = null;    /* 焦点变化监听器 */
        weekFormat = new SimpleDateFormat("E");  /* 周 */
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");    /* 时间格式 */
        dayFormat = new SimpleDateFormat("dd");      /* 日日 */
        this.keyListener = null;
        // Today's string is fixed once, when the adapter is built, using the default time zone. A
        // later redraw does not refresh it.
        this.todayString = this.dateFormat.format(new Date());   /* 设置当前时间 */
        this.selectedDate = null;
        this.context = context;         /* 环境 */
        // With a null list the field stays null, and getItemCount then reports 0 rows.
        if (dataList != null) this.dataList = dataList; /* 日期列表 */
    }        /* 当前日期 */
    public String todayString;
    /* 返回整型 */
    @Override
    public final int getItemCount() {
        return this.dataList != null ? this.dataList.size() : 0;
    }
    /* 设置返回视图 */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        // A position past the list end is only logged and the row is left as it was.
        if (position < dataList.size()) {
            String dateText = this.dataList.get(position); /* 设置当前日期 */
            // The tag keeps the raw date string so code holding just the view can tell which date
            // it shows.
            dateViewHolder.itemView.setTag(dateText);
            Date date = null;
            try { date = dateFormat.parse(dateText); }
            catch (ParseException e) { e.printStackTrace(); }
            // Both texts are reset to white first because RecyclerView reuses holders. Without the
            // reset, a reused row that had been red would stay red.
            android.support.v4.app.TextHelper.setTextColor(context, R.color.white, dateViewHolder.weekView);
            android.support.v4.app.TextHelper.setTextColor(context, R.color.white, dateViewHolder.dateView);
            String dayString = this.dayFormat.format(date);   /* 时间 */
            String weekString = this.weekFormat.format(date);  /* 周 */
            // The two highlight checks exclude each other through the null test, so at most one of
            // them colours a row.
            if ((selectedDate != null) && (this.selectedDate.equals(dateText))) {
                android.support.v4.app.TextHelper.setTextColor(context, R.color.red, dateViewHolder.dateView);
                android.support.v4.app.TextHelper.setTextColor(context, R.color.red, dateViewHolder.weekView);
                // selectedView is overwritten by each highlighted bind and never cleared, so it
                // holds the last view bound as highlighted.
                this.selectedView = dateViewHolder.itemView;
            }
            if ((selectedDate == null) && (this.todayString.equals(dateText))) {
                android.support.v4.app.TextHelper.setTextColor(context, R.color.red, dateViewHolder.dateView);
                android.support.v4.app.TextHelper.setTextColor(context, R.color.red, dateViewHolder.weekView);
                this.selectedView = dateViewHolder.itemView;
            }
            dateViewHolder.weekView.setText(weekString);
            dateViewHolder.dateView.setText(dayString);
            dateViewHolder.itemView.setOnFocusChangeListener(new EpgDateFocusListener(this));
            dateViewHolder.itemView.setOnClickListener(new EpgDateClickListener(this));
            dateViewHolder.itemView.setOnKeyListener(new EpgDateKeyListener(this));
        } else android.support.design.widget.LogUtils.e("x","EpgDateAdapter i>mDataList");
    }
    /* 获取选中的值 */
    public final int findSelectedPosition() {
        // This is a linear search and needs selectedDate to be non-null. A date that is not in the
        // list yields 0, the same result as a match on the first row.
        for (int i = 0; i < this.dataList.size(); i++) {
            if (this.selectedDate.equals(this.dataList.get(i)))
                return i;
        }
        return 0;
    }
    public View.OnKeyListener keyListener; /* 按键监听器 */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout parameters but not attached,
        // because RecyclerView attaches it itself.
        return new DateViewHolder(LayoutInflater.from(this.context).inflate(R.layout.epg_date_item, parent, false));
    }
}
