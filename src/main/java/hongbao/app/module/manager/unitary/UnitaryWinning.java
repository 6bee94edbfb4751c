/*
 * Shows the numbers a user holds in one draw as a three-column grid, under the header 参与号码（N人次）
 * with N in red. The count string (myYetBuyNum) and the number list (comments) come from the
 * launching intent and are read once in initView, which onCreate calls. The grid's height is set
 * up front from its row count. Taps and long presses on items do nothing, and the close button
 * acts like back.
 */
package hongbao.app.module.manager.unitary;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.adapter.BaseRecyclerAdapter;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.widgets.recyclerView.ABaseGridLayoutManager;
import hongbao.app.common.widgets.recyclerView.DividerItemDecoration;
import hongbao.app.common.widgets.recyclerView.OnRecyclerViewScrollLocationListener;
import hongbao.app.module.manager.adapter.WinningAdapter;
import hongbao.app.module.manager.bean.UnitaryDetailPrizeNumListBean;

import java.util.List;

public class UnitaryWinning extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {
	private TextView people;
	private Button close;
	private String myYetBuyNum;

	private List<UnitaryDetailPrizeNumListBean> comments;

	private RecyclerView rec;
	private WinningAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unitary_winning);
		initView();
	}

	private void initView() {
		myYetBuyNum = getIntent().getStringExtra("myYetBuyNum");
		// The list arrives as a Serializable extra and is cast unchecked. Both the adapter and the
		// height calculation below read it.
		comments = (List<UnitaryDetailPrizeNumListBean>) getIntent().getSerializableExtra("comments");
		people = (TextView) findViewById(R.id.tv_people);
		close = (Button) findViewById(R.id.button_close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnitaryWinning.this.onBackPressed();
			}
		});
		rec = (RecyclerView) findViewById(R.id.recycler_view_grid);
		rec.setHasFixedSize(true);
		ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
		layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);
		// Both callbacks are empty, so scrolling to the top or bottom triggers nothing.
		layoutManager.setOnRecyclerViewScrollListener(rec, new OnRecyclerViewScrollLocationListener() {
			@Override
			public void onTopWhenScrollIdle(RecyclerView recyclerView) {
			}

			@Override
			public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
			}
		});
		rec.setLayoutManager(layoutManager);
		adapter = new WinningAdapter(comments, this);
		adapter.setOnRecyclerViewListener(this);
		ViewGroup.LayoutParams layout = rec.getLayoutParams();
		int dividle = DipToPx.dip2px(this, 12);
		// The row count is the item count divided by 3, rounded up. For example, 7 items give 2
		// full rows plus 1 for the remainder, so 3 rows.
		int line = adapter.getItemCount() / 3;
		if (adapter.getItemCount() % 3 != 0) {
			line++;
		}
		// 按行数计算列表高度
		layout.height = (((App.getInstance().getDisplayWidth() - DipToPx.dip2px(this, 50)) / 4 + dividle + dividle) * line);
		// Each row is (screen width − 50dp) / 4 plus twice 12dp, in integer pixels. With a 1080px
		// width at 3px per dp, (1080 − 150) / 4 = 232, plus 72 gives 304, so 3 rows make 912px.
		rec.setLayoutParams(layout);
		rec.addItemDecoration(new DividerItemDecoration(this, 1, R.color.project_background));
		rec.addItemDecoration(new DividerItemDecoration(this, 0, R.color.project_background));
		rec.setAdapter(adapter);
		SpannableStringBuilder notice = new SpannableStringBuilder("参与号码（" + myYetBuyNum + "人次）");
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
		// The span runs from index 5, after 参与号码（, to length − 3, before 人次）, so only the count is
		// red. For "12" the text has 10 characters and the span covers indexes 5 to 7.
		notice.setSpan(redSpan, 5, notice.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		people.setText(notice);
	}

	@Override
	public void onItemClick(int position) {
		// Every position falls to the empty default, so a tap has no effect.
		switch (position) {
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(int position) {
		return false;
	}

}
