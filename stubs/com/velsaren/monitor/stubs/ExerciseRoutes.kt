package com.velsaren.monitor.stubs

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream

/**
 * Stand-in for the app server's exercise library (`/api/fit/train`, `/api/fit/location/info`,
 * `/api/fit/train/info`): a small catalogue of body areas, training plans and their actions. Each
 * action's "video" is a silent WAV file as long as the action, served at `/api/fit/video/<id>.wav`,
 * so the player's position runs through the action in real time.
 */
object ExerciseRoutes {
    class Action(val id: Int, val name: String, val duration: Long)
    class Group(val group: Int, val type: Int, val repeat: Int, val actions: List<Action>)
    class Plan(val id: Int, val name: String, val location: Int, val equipment: String, val groups: List<Group>) {
        val duration: Long get() = groups.sumOf { g -> g.repeat.coerceAtLeast(1) * g.actions.sumOf { it.duration } }
    }
    class Area(val id: Int, val name: String, val topImage: String)

    private val jacks = Action(1001, "Jumping jacks", 20)
    private val crunch = Action(1002, "Crunches", 30)
    private val plank = Action(1003, "Plank", 30)
    private val squat = Action(1004, "Squats", 30)
    private val lunge = Action(1005, "Lunges", 30)
    private val cobra = Action(1006, "Cobra stretch", 20)

    val areas = listOf(Area(1, "Abs", "abs"), Area(2, "Legs", "legs"))

    /** Plans by area; "type" 0 is the warm-up, 1 a main group, 2 the stretching. */
    val plans = listOf(
        Plan(101, "Core starter", 1, "None", listOf(
            Group(0, 0, 1, listOf(jacks)), Group(1, 1, 2, listOf(crunch, plank)), Group(0, 2, 1, listOf(cobra)))),
        Plan(102, "Plank minutes", 1, "Mat", listOf(Group(1, 1, 3, listOf(plank)))),
        Plan(201, "Leg day", 2, "None", listOf(
            Group(0, 0, 1, listOf(jacks)), Group(1, 1, 2, listOf(squat, lunge)), Group(0, 2, 1, listOf(cobra)))),
    )

    fun install(server: AppServer) {
        server.route("/api/fit/train") { call -> modules(call) }
        server.route("/api/fit/location/info") { call ->
            val id = call.query["locationId"]?.toIntOrNull()
            val area = areas.firstOrNull { it.id == id } ?: throw AppServer.Failure(404, "no such location: $id")
            JSONObject().put("name", area.name).put("topImage", image(call, area.topImage))
                .put("trainList", JSONArray(plans.filter { it.location == area.id }.map { train(call, it) }))
        }
        server.route("/api/fit/train/info") { call ->
            val id = call.query["trainId"]?.toIntOrNull()
            val plan = plans.firstOrNull { it.id == id } ?: throw AppServer.Failure(404, "no such training: $id")
            detail(call, plan)
        }
        for (action in plans.flatMap { p -> p.groups.flatMap { it.actions } }.distinct()) {
            server.route("/api/fit/video/${action.id}.wav") { AppServer.Raw("audio/wav", silence(action.duration)) }
        }
    }

    private fun base(call: AppServer.Call) = "http://" + (call.headers["host"] ?: "127.0.0.1")

    private fun image(call: AppServer.Call, name: String) = base(call) + "/api/fit/image/$name.png"

    private fun modules(call: AppServer.Call): JSONArray {
        val part = JSONObject().put("moduleCode", "part").put("locations", JSONArray(areas.map { area ->
            JSONObject().put("locationId", area.id).put("name", area.name).put("thumb", image(call, area.topImage))
                .put("trainNum", plans.count { it.location == area.id })
        }))
        val action = JSONObject().put("moduleCode", "action").put("locations", JSONArray(areas.map { area ->
            JSONObject().put("locationId", area.id).put("name", area.name)
                .put("trainList", JSONArray(plans.filter { it.location == area.id }.map { train(call, it) }))
        }))
        return JSONArray().put(part).put(action)
    }

    private fun train(call: AppServer.Call, plan: Plan) = JSONObject().put("id", plan.id).put("name", plan.name)
        .put("thumb", image(call, "plan${plan.id}")).put("duration", plan.duration)

    private fun detail(call: AppServer.Call, plan: Plan): JSONObject {
        val area = areas.first { it.id == plan.location }
        val groups = JSONArray(plan.groups.map { g ->
            JSONObject().put("group", g.group).put("type", g.type).put("repeat", g.repeat)
                .put("actions", JSONArray(g.actions.map { a ->
                    JSONObject().put("id", a.id).put("name", a.name).put("thumb", image(call, "action${a.id}"))
                        .put("videoUrl", base(call) + "/api/fit/video/${a.id}.wav")
                        .put("prepareDuration", minOf(10L, a.duration)).put("duration", a.duration).put("like", 0)
                }))
        })
        return JSONObject().put("id", plan.id).put("name", plan.name).put("imageUrl", image(call, "plan${plan.id}"))
            .put("duration", plan.duration).put("equipment", plan.equipment)
            .put("parts", JSONArray().put(JSONObject().put("id", area.id).put("name", area.name)))
            .put("actionGroups", groups)
    }

    /** A silent 8 kHz, 8-bit mono WAV file of the given length in seconds. */
    fun silence(seconds: Long): ByteArray {
        val samples = (8000 * seconds).toInt()
        val out = ByteArrayOutputStream()
        fun int(v: Int, n: Int) = repeat(n) { out.write((v shr (8 * it)) and 0xff) }
        out.write("RIFF".toByteArray()); int(36 + samples, 4); out.write("WAVEfmt ".toByteArray())
        int(16, 4); int(1, 2); int(1, 2); int(8000, 4); int(8000, 4); int(1, 2); int(8, 2)
        out.write("data".toByteArray()); int(samples, 4)
        out.write(ByteArray(samples) { 128.toByte() })
        return out.toByteArray()
    }
}
