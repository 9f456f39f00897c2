/*
 * Shows a fixed list of hospitals in a ListView and opens a web page for the entries that have
 * one. Each entry is a single string. Both getView and the click listener split it on "____" into
 * four fields: name, subtitle, logo url and page url. The adapter reads listData directly, so row
 * positions and list indexes always match. Tapping an entry with a page url starts WebActivity
 * with "url" and "title" extras. An entry whose fourth field is "null" only shows a toast. Logos
 * load asynchronously into the cache folder named by YxConstant.
 */
package com.yx129.ddxunyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx129.ddxunyi.AvoImageUtil.AsyncImageView;
import com.yx129.ddxunyi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Set once in onCreate and used only there.
	 */
	ListView mListView;
	// Entries: name____level|doctor count____logo url____page url ("null" when absent)
	List<String> listData = new ArrayList<String>(Arrays.asList(
			"广东省中医院____三级甲等|医生人数：1125人____http://img.example/uploads/hospital/215/541ff082cea74.png____http://portal.example/show.php?pid=160",
			"广州中医药大学第一附属医院____三级甲等|医生人数：654人____http://img.example/uploads/hospital/219/5582920c0d5b0.jpg____http://portal.example/show.php?pid=197",
			"广东省第二人民医院____三级甲等|医生人数：640人____http://img.example/uploads/hospital/232/541fea7184bc3.png____http://portal.example/show.php?pid=63",
			"中山大学孙逸仙纪念医院____三级甲等|医生人数：1665人____http://img.example/uploads/hospital/220/541fef1c1ad0b.png____http://portal.example/show.php?pid=135",
			"广州医科大学附属第二医院____三级甲等|医生人数：592人____http://img.example/uploads/hospital/222/541fef9b6b0bd.png____http://portal.example/show.php?pid=106",
			"广州市第一人民医院____三级甲等|医生人数：651人____http://img.example/uploads/hospital/218/541fcf4b84ef2.png____http://portal.example/show.php?pid=231",
			"广州市红十字会医院____三级甲等|医生人数：420人____http://img.example/uploads/hospital/231/541fd48acbbb9.jpg____http://portal.example/show.php?pid=121",
			"顺德区第一人民医院____三级甲等|医生人数：342人____http://img.example/uploads/hospital/281/541ff155ba8b0.png____http://portal.example/show.php?pid=150",
			"东莞市人民医院____三级甲等|医生人数：377人____http://img.example/uploads/hospital/326/541fda9504eb8.png____http://portal.example/show.php?pid=112",
			"江门市中心医院____三级甲等|医生人数：612人____http://img.example/uploads/hospital/348/541fed3f542d9.png____http://portal.example/show.php?pid=265",
			"广州军区总医院____三级甲等|医生人数：361人____http://img.example/uploads/hospital/226/541ff0d87418a.png____http://portal.example/show.php?pid=341",
			"潮州市中心医院____三级甲等|医生人数：1251人____http://img.example/uploads/hospital/434/541fe0f651fff.png____http://portal.example/show.php?pid=86",
			"广西医科大学第一附属医院____三级甲等|医生人数：917人____http://img.example/uploads/hospital/439/5536f4ddb7f84.jpg____http://portal.example/show.php?pid=139",
			"深圳市第二人民医院____三级甲等|医生人数：367人____http://img.example/uploads/hospital/306/541fd3e5c134b.png____http://portal.example/show.php?pid=260",
			"汕头大学医学院第一附属医院____三级甲等|医生人数：335人____http://img.example/uploads/hospital/360/541febb238d24.png____http://portal.example/show.php?pid=178",
			"江门市人民医院____三级|医生人数：182人____http://img.example/uploads/hospital/350/541ff24c33ce9.png____http://portal.example/show.php?pid=264",
			"江门市妇幼保健院____二级甲等____null____http://portal.example/show.php?pid=319",
			"江门市第二人民医院____二级甲等____null____http://portal.example/show.php?pid=289",
			"广东省口腔医院____三级甲等____null____http://portal.example/show.php?pid=285",
			"佛山市第一人民医院____三级甲等|医生人数：3086人____http://img.example/uploads/hospital/279/543506c974794.jpg____null",
			"佛山市中医院____三级甲等|医生人数：488人____http://img.example/uploads/hospital/283/543500c33cab3.png____null",
			"广东省人民医院____三级甲等|医生人数：985人____http://img.example/uploads/hospital/214/541fefffdd1ff.png____null",
			"广东省第二中医院____三级甲等|医生人数：179人____http://img.example/uploads/hospital/235/541fdc9418508.jpg____null",
			"北京大学深圳医院____三级甲等|医生人数：554人____http://img.example/uploads/hospital/305/541fd289d80e2.png____null",
			"东莞市中医院____三级甲等|医生人数：72人____http://img.example/uploads/hospital/332/541fdb7a1677a.png____null",
			"佛山市第二人民医院____三级甲等|医生人数：173人____http://img.example/uploads/hospital/282/54350041598f5.png____null",
			"广州华侨医院____三级甲等|医生人数：267人____http://img.example/uploads/hospital/229/541fd62106805.png____null",
			"广州医科大学附属第三医院____三级甲等|医生人数：18人____http://img.example/uploads/hospital/2787/541fcc3718462.png____null",
			"广州医科大学附属第一医院____三级甲等|医生人数：2人____http://img.example/uploads/hospital/2780/541ff3a937d14.png____null",
			"惠州市第一人民医院____三级甲等|医生人数：9人____http://img.example/uploads/hospital/2858/541ff1b5ece31.png____null",
			"惠州中心医院____三级甲等|医生人数：277人____http://img.example/uploads/hospital/371/543502e77d1d8.png____null",
			"江门市五邑中医院____三级甲等|医生人数：170人____http://img.example/uploads/hospital/349/541fe40fbcf4e.png____null",
			"南方医科大学南方医院____三级甲等|医生人数：712人____http://img.example/uploads/hospital/217/541fd0a48c547.png____null",
			"南方医科大学珠江医院____三级甲等|医生人数：297人____http://img.example/uploads/hospital/227/541fd554aed04.png____null",
			"南山医院____三级甲等|医生人数：314人____http://img.example/uploads/hospital/307/541fd70b7d267.png____null",
			"深圳市妇幼保健院____三级甲等|医生人数：5人____http://img.example/uploads/hospital/2854/5434fc5cd2bd1.png____null",
			"深圳市人民医院____三级甲等|医生人数：598人____http://img.example/uploads/hospital/304/541feb0fd50e2.png____null",
			"深圳市中医院____三级甲等|医生人数：137人____http://img.example/uploads/hospital/313/543e1296a171a.png____null",
			"汕头市中心医院____三级甲等|医生人数：325人____http://img.example/uploads/hospital/362/541fe823cc63a.png____null",
			"中山大学附属第三医院____三级甲等|医生人数：476人____http://img.example/uploads/hospital/221/541fcff9c3b95.png____null",
			"中山大学附属第一医院____三级甲等|医生人数：714人____http://img.example/uploads/hospital/216/541fce69d5839.png____null",
			"中山市人民医院____三级甲等|医生人数：227人____http://img.example/uploads/hospital/386/541fcd53c67ed.png____null",
			"福田医院____三级|医生人数：220人____http://img.example/uploads/hospital/308/5434ffefa20fa.png____null",
			"汕头大学医学院第二附属医院____三级|医生人数：179人____http://img.example/uploads/hospital/361/541fe6100ec36.jpg____null",
			"汕头市第二人民医院____三级|医生人数：48人____http://img.example/uploads/hospital/364/541fe71613f57.png____null",
			"广州市番禺中心医院____二级甲等|医生人数：18人____http://img.example/uploads/hospital/2850/541fdf65bb323.png____null",
			"揭阳市人民医院____二级甲等|医生人数：62人____null____null",
			"罗湖医院____二级甲等|医生人数：97人____http://img.example/uploads/hospital/314/543501e4c4548.png____null",
			"南海人民医院____二级甲等|医生人数：121人____http://img.example/uploads/hospital/284/541fd35fd8f62.png____null",
			"广州仁爱医院____一级|医生人数：1人____http://img.example/uploads/hospital/2822/541ff2f20c09a.png____null",
			"广州市荔湾区龙津街社区卫生服务中心____一级|医生人数：25人____http://img.example/uploads/hospital/2817/541fe053356ce.png____null",
			"广州医科大学附属肿瘤医院____ |医生人数：1人____http://img.example/uploads/hospital/2811/541fca8e32c89.jpg____null"));

	/**
	 * setContentView must run before findViewById; otherwise the lookup finds no listView and the
	 * calls that follow fail.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mListView = findViewById(R.id.listView);
		// A transparent cache colour hint keeps rows from being drawn over a solid background
		// while the list scrolls.
		mListView.setCacheColorHint(Color.TRANSPARENT);

		// The adapter keeps no copy of the data; every call reads listData of this activity.
		MyAdapter adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(MainActivity.this, WebActivity.class);
				String data = listData.get(position);
				String strArray[] = data.split("____");
				String strTitle = strArray[0];
				String strUrl = strArray[3];
				// Missing values are stored as the literal text "null", not as Java null, so the
				// check is a string comparison. For example, "佛山市第一人民医院" ends in "null" and shows
				// the toast instead of opening a page.
				if (strUrl.equalsIgnoreCase("null")) {
					Toast.makeText(MainActivity.this, "正在建设中,敬请期待！", Toast.LENGTH_SHORT).show();
				} else {
					it.putExtra("url", strUrl);
					it.putExtra("title", strTitle);
					// The page url and the title travel as extras under the keys "url" and
					// "title". The request code is 1.
					startActivityForResult(it, 1);
				}
			}
		});
	}

	/**
	 * Each row binds the entry at the same index in listData. getItem returns the raw entry
	 * string.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Because the id is the position, the id passed to onItemClick equals its position
			// argument.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Any exception while binding is printed, and convertView is returned in whatever
			// state it reached. A row may then show only some of its fields.
			try {
				ViewHolder holder;
				// The holder pattern: a new row is inflated once and its child views are looked up
				// and stored in the tag. A recycled row reuses those stored views and skips
				// findViewById.
				if (convertView == null) {
					holder = new ViewHolder();
					// The row is inflated without a parent; the ListView attaches the returned
					// view itself.
					convertView = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.item_main, null);
					holder.ivLogo = convertView.findViewById(R.id.ivLogo);
					holder.tvTitle = convertView.findViewById(R.id.tvTitle);
					holder.tvTitleSub = convertView.findViewById(R.id.tvTitleSub);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				String data = listData.get(position);
				// The subtitle is shown exactly as stored, bar included. For example,
				// "广州仁爱医院____一级|医生人数：1人____…" shows "一级|医生人数：1人" under the name.
				String strArray[] = data.split("____");
				String strName = strArray[0];
				holder.tvTitle.setText(strName);

				String strMate = strArray[1];
				holder.tvTitleSub.setText(strMate);

				String strUrl = strArray[2];
				// A recycled row still holds the logo of the entry it showed before; it is cleared
				// so a row whose logo is "null" or not loaded yet shows none.
				holder.ivLogo.setImageDrawable(null);
				// Entries with no logo, such as "揭阳市人民医院", skip the load and keep the cleared
				// image.
				if (!strUrl.equalsIgnoreCase("null")) {
					// DEFAULT_BUFF_PATH is passed as the place where downloaded images are cached.
					holder.ivLogo.asyncLoadBitmapFromUrl(strUrl, YxConstant.DEFAULT_BUFF_PATH);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Holds the views found once per inflated row, so rebinding a recycled row needs no
		 * lookups.
		 */
		class ViewHolder {
			AsyncImageView ivLogo;
			LinearLayout layoutRoot;
			TextView tvTitle, tvTitleSub;
		}
	}
}
