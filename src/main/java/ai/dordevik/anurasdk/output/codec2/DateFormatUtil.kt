package ai.dordevik.anurasdk.output.codec2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 将时间戳转换为指定格式的日期字符串
 *
 * @param timestamp 输入的时间戳
 * @param pattern   日期格式模板
 * @return 转换后的日期字符串
 */
fun formatDate(timestamp: Long, pattern: String): String {
    val date = Date(timestamp)
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    return sdf.format(date)
}

/**
 * 判断给定的时间戳表示的日期是否为当前日期
 *
 * @param timestamp 输入的时间戳
 * @return 如果给定的日期和当前日期相同则返回true，否则返回false
 */
fun isSameDay(timestamp: Long): Boolean {
    val date = Date(timestamp)
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val nowBirth = dateFormat.format(Date())
    val timeBirth = dateFormat.format(date)
    return timeBirth == nowBirth
}
