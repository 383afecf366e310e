// Stand-in for the cascade region picker library (not served by any registry): a small working
// picker over a table it ships. It lists the provinces, then the chosen province's cities, then
// the city's districts, and returns RESULT_OK with the extras ZipCode, Provice, City and
// District. Back returns RESULT_CANCELED.
package com.mrwujay.cascade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RegionActivity extends Activity {
    /** Province, city, district, zip code. */
    static final String[][] REGIONS = {
            {"北京市", "北京市", "东城区", "100010"},
            {"北京市", "北京市", "西城区", "100032"},
            {"北京市", "北京市", "朝阳区", "100020"},
            {"北京市", "北京市", "海淀区", "100080"},
            {"上海市", "上海市", "黄浦区", "200001"},
            {"上海市", "上海市", "徐汇区", "200030"},
            {"广东省", "广州市", "越秀区", "510030"},
            {"广东省", "广州市", "天河区", "510630"},
            {"广东省", "深圳市", "福田区", "518048"},
            {"广东省", "深圳市", "南山区", "518052"},
            {"浙江省", "杭州市", "上城区", "310002"},
            {"浙江省", "杭州市", "西湖区", "310013"},
            {"浙江省", "宁波市", "海曙区", "315000"},
    };

    private ListView listView;
    // The province and city chosen so far; the list shows the next level below them.
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) parent.getItemAtPosition(position);
                if (province == null) {
                    province = name;
                    show(1);
                } else if (city == null) {
                    city = name;
                    show(2);
                } else {
                    choose(name);
                }
            }
        });
        setContentView(listView);
        show(0);
    }

    /** Lists the distinct names in column level of the rows under the chosen province and city. */
    private void show(int level) {
        List<String> names = new ArrayList<>();
        for (String[] row : REGIONS) {
            if ((level < 1 || row[0].equals(province)) && (level < 2 || row[1].equals(city))
                    && !names.contains(row[level])) {
                names.add(row[level]);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void choose(String district) {
        for (String[] row : REGIONS) {
            if (row[0].equals(province) && row[1].equals(city) && row[2].equals(district)) {
                Intent data = new Intent();
                data.putExtra("ZipCode", row[3]);
                data.putExtra("Provice", province);
                data.putExtra("City", city);
                data.putExtra("District", district);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
        }
    }
}
