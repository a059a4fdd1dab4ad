// The views of activity_choose_picture, as the kotlin-android-extensions plugin (no longer in Kotlin) made them.
package kotlinx.android.synthetic.main.activity_choose_picture

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jf.clear.specialty.R

/**
 * Each property looks its view up again on every read; nothing is cached.
 */
val Activity.choose_picture_rl: RelativeLayout get() = findViewById(R.id.choose_picture_rl)
/**
 * The type is non-null, so reading it in an activity whose layout lacks this id throws instead of
 * returning null.
 */
val Activity.choose_picture_close: ImageView get() = findViewById(R.id.choose_picture_close)
/**
 * Works only after setContentView has inflated a layout that has these ids.
 */
val Activity.choose_picture_recycler_list: RecyclerView get() = findViewById(R.id.choose_picture_recycler_list)
val Activity.choose_picture_recycler_checked: RecyclerView get() = findViewById(R.id.choose_picture_recycler_checked)
val Activity.choose_picture_selected_quantity: TextView get() = findViewById(R.id.choose_picture_selected_quantity)
val Activity.choose_picture_complete: TextView get() = findViewById(R.id.choose_picture_complete)
