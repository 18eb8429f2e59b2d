package ai.dordevik.anurasdk.output.n3

import com.velsaren.monitor.R

/** The exercise icons a diet exercise record can carry: c() is the stored icon id, d() the image. */
enum class ExerciseIcon(private val iconId: Int, private val image: Int) {
    ITEM0(0, R.drawable.aijkjcy_ic_exercise_run),
    ITEM1(1, R.drawable.aijkjcy_ic_exercise_walk),
    ITEM2(2, R.drawable.aijkjcy_ic_exercise_bike),
    ITEM3(3, R.drawable.aijkjcy_ic_exercise_swim),
    ITEM4(4, R.drawable.aijkjcy_ic_exercise_yoga),
    ITEM5(5, R.drawable.aijkjcy_ic_exercise_other);

    fun c(): Int = iconId

    fun d(): Int = image
}
