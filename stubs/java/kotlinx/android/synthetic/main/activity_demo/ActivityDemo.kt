// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_demo
// (kotlinx.android.synthetic.main.activity_demo), whose compiler plugin no longer exists: the one
// view property DemoActivity.kt uses, looked up by its id in the activity's layout.
package kotlinx.android.synthetic.main.activity_demo

import android.app.Activity
import android.widget.EditText
import com.veltanex.leyou_shop.feas.R

val Activity.et_name: EditText
    get() = findViewById<EditText>(R.id.et_name)!!
