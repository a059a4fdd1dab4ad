/*
 * Saves the cooling start time in KvStore, then starts ElectricityActivity with type 1 and closes
 * itself straight away.
 */
package com.app.power.optimize

import android.content.Intent
import app.core.data.kv.KvStore
import com.app.clean.main.base.BaseActivity
import com.jf.clear.specialty.R

// 降温：记下开始时间，然后显示降温结果
class CoolingDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_cooling_detail

    override fun initData() {
        KvStore.putLong("start_cooling_time", System.currentTimeMillis())
        startActivity(Intent(this, ElectricityActivity::class.java).putExtra("type", 1))
        finish()
    }
}
