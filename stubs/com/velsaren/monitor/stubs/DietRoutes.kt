package com.velsaren.monitor.stubs

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.imageio.ImageIO

/**
 * Stand-in for the app server's diet endpoints (diet diary records and food photo scan), added to
 * [AppServer]. Records are kept in memory per day. Nutrition comes from the small food table below
 * (values per 100 g). Recognition is not rebuilt: it answers with the table foods whose colour is
 * nearest to the photo's dominant colours.
 */
object DietRoutes {
    class Food(val name: String, val rgb: Int, val calories: Float, val protein: Float, val fat: Float,
               val carbs: Float, val weight: Int)

    val foods = listOf(
        Food("Tomato", 0xD93A2B, 18f, 0.9f, 0.2f, 3.9f, 120),
        Food("Orange", 0xF39C12, 47f, 0.9f, 0.1f, 11.8f, 130),
        Food("Banana", 0xF4D03F, 89f, 1.1f, 0.3f, 22.8f, 120),
        Food("Broccoli", 0x3C8D2F, 34f, 2.8f, 0.4f, 6.6f, 100),
        Food("Blueberries", 0x3B4CC0, 57f, 0.7f, 0.3f, 14.5f, 80),
        Food("Bread", 0xA0522D, 265f, 9f, 3.2f, 49f, 60),
        Food("Rice", 0xF2F2EE, 130f, 2.7f, 0.3f, 28f, 150),
    )

    private class FoodRecord(val id: String, var name: String, var weight: Float, var calories: Float,
                             var protein: Float, var fat: Float, var carbs: Float)
    private class ImageRecord(val id: String, val image: String?, val time: Long, val type: Int,
                              val foods: MutableList<FoodRecord>)
    private class ExerciseRecord(val id: String, val time: Long, var name: String?, var duration: Int,
                                 var calories: Int, var iconId: Int?)

    private val images = ArrayList<ImageRecord>()
    private val exercises = ArrayList<ExerciseRecord>()
    private var nextId = 1

    fun install(server: AppServer) = with(server) {
        route("/api/fit/record/list") { call -> synchronized(this@DietRoutes) { list(call) } }
        route("/api/fit/record/food/add") { call -> synchronized(this@DietRoutes) { addFood(call.json()) } }
        route("/api/fit/record/food/update") { call -> synchronized(this@DietRoutes) { updateFood(call.json()) } }
        route("/api/fit/record/food/delete") { call -> synchronized(this@DietRoutes) { deleteFood(call.json()) } }
        route("/api/fit/record/exercise/add") { call -> synchronized(this@DietRoutes) { addExercise(call.json()) } }
        route("/api/fit/record/exercise/update") { call -> synchronized(this@DietRoutes) { updateExercise(call.json()) } }
        route("/api/fit/record/exercise/delete") { call -> synchronized(this@DietRoutes) { deleteExercise(call.json()) } }
        route("/api/fit/food/nutrition/analysis") { call -> analyse(JSONArray(call.body)) }
        route("/api/fit/food/recognize") { call -> recognize(call.json().getString("image")) }
    }

    @Synchronized
    fun clear() {
        images.clear()
        exercises.clear()
    }

    private fun id() = (nextId++).toString()

    private fun dayFormat(timezone: String?): SimpleDateFormat = SimpleDateFormat("yyyy-M-d", Locale.US).apply {
        this.timeZone = TimeZone.getTimeZone("GMT" + (timezone?.let { if (it.startsWith("-")) it else "+$it" } ?: "+8"))
    }

    /** One diary day for each date from startDate to endDate, dates and record times in the given timezone. */
    private fun list(call: AppServer.Call): JSONArray {
        val format = dayFormat(call.query["timezone"])
        val start = format.parse(call.query.getValue("startDate"))!!.time
        val end = format.parse(call.query.getValue("endDate"))!!.time
        val days = JSONArray()
        var day = start
        while (day <= end) {
            val date = format.format(Date(day))
            val meals = (0..3).map { type ->
                meal(images.filter { it.type == type && format.format(Date(it.time)) == date })
            }
            val dayExercises = exercises.filter { format.format(Date(it.time)) == date }
            days.put(JSONObject().put("date", date)
                .put("breakfast", meals[0]).put("lunch", meals[1]).put("dinner", meals[2]).put("extraMeals", meals[3])
                .put("exercise", JSONObject().put("calories", dayExercises.sumOf { it.calories })
                    .put("exerciseList", JSONArray(dayExercises.map { exercise ->
                        JSONObject().put("id", exercise.id).put("name", exercise.name).put("duration", exercise.duration)
                            .put("calories", exercise.calories).put("iconId", exercise.iconId ?: JSONObject.NULL)
                    }))))
            day += 24L * 3600 * 1000
        }
        return days
    }

    private fun meal(records: List<ImageRecord>): JSONObject {
        val all = records.flatMap { it.foods }
        return JSONObject().put("calories", all.sumOf { it.calories.toDouble() }).put("protein", all.sumOf { it.protein.toDouble() })
            .put("fat", all.sumOf { it.fat.toDouble() }).put("carbs", all.sumOf { it.carbs.toDouble() })
            .put("imageList", JSONArray(records.map { record ->
                JSONObject().put("id", record.id).put("image", record.image ?: JSONObject.NULL).put("time", record.time.toString())
                    .put("foodList", JSONArray(record.foods.map { food ->
                        JSONObject().put("id", food.id).put("name", food.name).put("weight", food.weight)
                            .put("calories", food.calories).put("protein", food.protein).put("fat", food.fat).put("carbs", food.carbs)
                    }))
            }))
    }

    private fun number(json: JSONObject, key: String): Float =
        if (json.isNull(key)) throw AppServer.Failure(400, "$key is required") else json.getDouble(key).toFloat()

    private fun addFood(body: JSONObject): Any? {
        val foods = body.optJSONArray("foodList") ?: JSONArray()
        if (foods.length() == 0) throw AppServer.Failure(400, "foodList is empty")
        val type = body.optInt("type", -1)
        if (type !in 0..3) throw AppServer.Failure(400, "type must be 0..3")
        val records = (0 until foods.length()).map { index ->
            val food = foods.getJSONObject(index)
            FoodRecord(id(), food.optString("name"), number(food, "weight"), number(food, "calories"),
                number(food, "protein"), number(food, "fat"), number(food, "carbs"))
        }
        images.add(ImageRecord(id(), if (body.isNull("image")) null else body.getString("image"),
            body.optLong("time", System.currentTimeMillis()), type, records.toMutableList()))
        return null
    }

    private fun findFood(body: JSONObject): Pair<ImageRecord, FoodRecord> {
        val image = images.firstOrNull { it.id == body.optString("id") } ?: throw AppServer.Failure(404, "no such record")
        val food = image.foods.firstOrNull { it.id == body.optString("foodId") } ?: throw AppServer.Failure(404, "no such food")
        return image to food
    }

    private fun updateFood(body: JSONObject): Any? {
        val food = findFood(body).second
        food.weight = number(body, "weight")
        food.calories = number(body, "calories")
        food.protein = number(body, "protein")
        food.fat = number(body, "fat")
        food.carbs = number(body, "carbs")
        return null
    }

    private fun deleteFood(body: JSONObject): Any? {
        val (image, food) = findFood(body)
        image.foods.remove(food)
        if (image.foods.isEmpty()) images.remove(image)
        return null
    }

    private fun addExercise(body: JSONObject): Any? {
        exercises.add(ExerciseRecord(id(), body.optString("time").toLongOrNull() ?: System.currentTimeMillis(),
            if (body.isNull("name")) null else body.getString("name"), number(body, "duration").toInt(), number(body, "calories").toInt(),
            body.optString("iconId").toIntOrNull()))
        return null
    }

    private fun findExercise(body: JSONObject) =
        exercises.firstOrNull { it.id == body.optString("id") } ?: throw AppServer.Failure(404, "no such exercise")

    private fun updateExercise(body: JSONObject): Any? {
        val exercise = findExercise(body)
        if (!body.isNull("name")) exercise.name = body.getString("name")
        exercise.duration = number(body, "duration").toInt()
        exercise.calories = number(body, "calories").toInt()
        exercise.iconId = body.optString("iconId").toIntOrNull()
        return null
    }

    private fun deleteExercise(body: JSONObject): Any? {
        exercises.remove(findExercise(body))
        return null
    }

    private fun tableFood(name: String?): Food? = foods.firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) }

    /**
     * Nutrients of each food sent, for the weight sent (or the table's usual weight): from the
     * table when its name is known there, else the sum over its known ingredients, each taking an
     * equal share of the weight.
     */
    private fun analyse(items: JSONArray): JSONArray = JSONArray((0 until items.length()).map { index ->
        val item = items.getJSONObject(index)
        val ingredients = item.optJSONArray("ingredients") ?: JSONArray()
        val parts = tableFood(item.optString("name"))?.let { listOf(it) }
            ?: (0 until ingredients.length()).mapNotNull { tableFood(ingredients.getString(it)) }
        if (parts.isEmpty()) throw AppServer.Failure(400, "unknown food: ${item.optString("name")}")
        val weight = if (item.isNull("weight")) parts.sumOf { it.weight } else item.getInt("weight")
        val share = weight / 100f / parts.size
        JSONObject().put("name", item.optString("name")).put("weight", weight)
            .put("calories", parts.sumOf { (it.calories * share).toDouble() })
            .put("protein", parts.sumOf { (it.protein * share).toDouble() })
            .put("fat", parts.sumOf { (it.fat * share).toDouble() })
            .put("carbs", parts.sumOf { (it.carbs * share).toDouble() })
            .put("ingredients", ingredients)
    })

    /** The table foods nearest to the photo's colours that cover at least a fifth of it, most first. */
    private fun recognize(base64: String): JSONObject {
        val image = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(base64)))
            ?: throw AppServer.Failure(400, "not an image")
        val votes = IntArray(foods.size)
        val step = maxOf(1, minOf(image.width, image.height) / 64)
        for (y in 0 until image.height step step) for (x in 0 until image.width step step) {
            val rgb = image.getRGB(x, y)
            votes[foods.indices.minBy { distance(foods[it].rgb, rgb) }]++
        }
        val total = votes.sum()
        val found = foods.indices.filter { votes[it] * 5 >= total }.sortedByDescending { votes[it] }.map { foods[it] }
        return JSONObject().put("image", JSONObject.NULL).put("foodList", JSONArray(found.map { food ->
            JSONObject().put("name", food.name).put("weight", food.weight)
                .put("calories", Math.round(food.calories * food.weight / 100f)).put("ingredients", JSONArray(listOf(food.name)))
        }))
    }

    private fun distance(a: Int, b: Int): Int {
        val dr = (a shr 16 and 0xFF) - (b shr 16 and 0xFF)
        val dg = (a shr 8 and 0xFF) - (b shr 8 and 0xFF)
        val db = (a and 0xFF) - (b and 0xFF)
        return dr * dr + dg * dg + db * db
    }
}
