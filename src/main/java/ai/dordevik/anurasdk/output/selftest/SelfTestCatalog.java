/*
 * Builds three fixed questionnaires for heart, diabetes and stroke risk, and exposes each one as a
 * static SelfTestInfo. Each questionnaire holds fifteen SelfTestQuestion objects. Their answer
 * lists come from buildOptions, which turns (label, score) pairs into SelfTestOption entries
 * lettered A, B, C in list order. Each questionnaire also holds four SelfTestRiskRule bands that
 * pair a score range with a risk label and advice text. The static block builds the questions and
 * rules for one questionnaire, collects them into lists, and only then assigns that
 * questionnaire's final field.
 */
package ai.dordevik.anurasdk.output.selftest;

import com.velsaren.monitor.R;
import com.velsaren.monitor.feature.selftest.model.SelfTestType;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

/**
 * The class is abstract and has only static members, so callers reach the catalog through its
 * fields. All three questionnaires are built together the first time the class is initialized.
 */
public abstract class SelfTestCatalog {

   // SelfTestCatalog 是自测数据的“本地规则库”。
    public static final SelfTestInfo heartInfo;
    /**
     * These fields and heartInfo are each assigned once, near the end of their section of the
     * static block. If anything throws while the block runs, class initialization fails, and none
     * of the three fields can be read.
     */
    public static final SelfTestInfo diabetesInfo;
    public static final SelfTestInfo strokeInfo;

    // 按顺序为每个选项生成 A、B、C… 的编号
    public static ArrayList<SelfTestOption> buildOptions(kotlin.Pair<String, Integer>... labels) {
        // The list is presized to the number of pairs. Calling with no arguments returns an empty
        // list.
        ArrayList<SelfTestOption> options = new ArrayList<>(labels.length);
        int count = labels.length;
        int position = 0;
        // index and position start at zero and go up together, so they always hold the same value,
        // and the loop runs exactly once per pair.
        for (int index = 0; position < count; index++) {
            Pair<String, Integer> pair = labels[position];
            // component1 gives the option label and component2 gives the score. The score is
            // unboxed through Number.intValue, so a null score would throw a NullPointerException
            // here.
            String optionTitleRaw = (String) pair.component1();
            int score = ((Number) pair.component2()).intValue();
            // The letter is computed from the position. For example, index 0 gives 'A' and index 3
            // gives 'D'. The longest option list in this catalog has four entries, so the codes
            // here never go past D.
            char optionIndex = (char) ('A' + index);
            String code = String.valueOf(optionIndex);
            // The option code depends only on where the pair sits in the argument list, not on its
            // score. A later letter can therefore carry a lower score.
            options.add(new SelfTestOption(code, optionTitleRaw, score));
            position++;
        }
        // Each call returns a new ArrayList, so every question owns its own option list.
        return options;
    }

    static {
        // ===================== 心脏健康类评估 =====================
        SelfTestQuestion heartQ1 = new SelfTestQuestion(1, "你的年龄",
                buildOptions(TuplesKt.to("<40岁", 0), TuplesKt.to("40-54岁", 1), TuplesKt.to("55-64岁", 2), TuplesKt.to("≥65岁", 3)));
        // Questions are numbered explicitly from 1 to 15. The numbers match the order used in
        // heartQuestions below.
        SelfTestQuestion heartQ2 = new SelfTestQuestion(2, "你的性别",
                buildOptions(TuplesKt.to("女性", 0), TuplesKt.to("男性（<55岁）", 1), TuplesKt.to("男性（≥55岁）", 2)));
        SelfTestQuestion heartQ3 = new SelfTestQuestion(3, "你的BMI（体重kg÷身高m²）",
                buildOptions(TuplesKt.to("<24", 0), TuplesKt.to("24-27.9", 1), TuplesKt.to("≥28", 2)));
        SelfTestQuestion heartQ4 = new SelfTestQuestion(4, "静息心率（安静状态下，次/分钟）",
                buildOptions(TuplesKt.to("<60", 0), TuplesKt.to("60-80", 1), TuplesKt.to("81-100", 2), TuplesKt.to(">100", 3)));
        SelfTestQuestion heartQ5 = new SelfTestQuestion(5, "血压情况（近半年平均值）",
                buildOptions(TuplesKt.to("收缩压<120且舒张压<80", 0), TuplesKt.to("收缩压120-139或舒张压80-89", 1),
                        TuplesKt.to("收缩压140-159或舒张压90-99", 2), TuplesKt.to("收缩压≥160或舒张压≥100", 3)));
        // The last option, "未检测过", scores 1. That is the same as the one-abnormal-value option, so
        // scores do not rise strictly with the letter: A=0, B=1, C=2, D=1.
        SelfTestQuestion heartQ6 = new SelfTestQuestion(6, "血脂情况（近1年检测）",
                buildOptions(TuplesKt.to("总胆固醇<5.2mmol/L且甘油三酯<1.7mmol/L", 0), TuplesKt.to("仅一项指标偏高", 1),
                        TuplesKt.to("两项均偏高", 2), TuplesKt.to("未检测过", 1)));
        SelfTestQuestion heartQ7 = new SelfTestQuestion(7, "是否有糖尿病（含糖耐量异常）",
                buildOptions(TuplesKt.to("无", 0), TuplesKt.to("有（血糖控制稳定）", 2), TuplesKt.to("有（血糖控制不佳）", 3)));
        SelfTestQuestion heartQ8 = new SelfTestQuestion(8, "吸烟习惯",
                buildOptions(TuplesKt.to("从不吸烟", 0), TuplesKt.to("曾经吸烟（已戒烟≥1年）", 1), TuplesKt.to("曾经吸烟（戒烟<1年）", 2), TuplesKt.to("目前吸烟", 3)));
        // The first two options both score 0. Different answers can therefore add the same amount
        // to a total.
        SelfTestQuestion heartQ9 = new SelfTestQuestion(9, "饮酒频率",
                buildOptions(TuplesKt.to("从不饮酒", 0), TuplesKt.to("每周≤1次", 0), TuplesKt.to("每周2-4次", 1), TuplesKt.to("每周≥5次", 2)));
        SelfTestQuestion heartQ10 = new SelfTestQuestion(10, "每周运动时长",
                buildOptions(TuplesKt.to("≥150分钟中等强度运动（如快走、游泳）", 0), TuplesKt.to("75-149分钟中等强度运动", 1),
                        TuplesKt.to("1-74分钟中等强度运动", 2), TuplesKt.to("几乎不运动", 3)));
        // Scores here run A=0, B=2, C=1, because an onset before 60 is weighted above an onset at
        // 60 or later.
        SelfTestQuestion heartQ11 = new SelfTestQuestion(11, "家族病史（直系亲属：父母、兄弟姐妹）",
                buildOptions(TuplesKt.to("无心脏病史", 0), TuplesKt.to("<60岁患心脏病", 2), TuplesKt.to("≥60岁患心脏病", 1)));
        SelfTestQuestion heartQ12 = new SelfTestQuestion(12, "是否有胸闷、胸痛症状",
                buildOptions(TuplesKt.to("从未出现", 0), TuplesKt.to("偶尔出现（<1次/月）", 1), TuplesKt.to("经常出现（≥1次/月）", 3)));
        SelfTestQuestion heartQ13 = new SelfTestQuestion(13, "日常饮食中高油高盐高糖食物摄入",
                buildOptions(TuplesKt.to("摄入极少（<1次/周）", 0), TuplesKt.to("偶尔（2-3次/周）", 1),
                        TuplesKt.to("经常（4-6次/周）", 2), TuplesKt.to("几乎每天", 3)));
        SelfTestQuestion heartQ14 = new SelfTestQuestion(14, "压力状态",
                buildOptions(TuplesKt.to("几乎无压力，心态平和", 0), TuplesKt.to("偶尔压力大，可自行调节", 1),
                        TuplesKt.to("经常压力大，难以调节", 2)));
        SelfTestQuestion heartQ15 = new SelfTestQuestion(15, "睡眠情况（近3个月）",
                buildOptions(TuplesKt.to("每天睡7-8小时，睡眠质量好", 0), TuplesKt.to("每天睡6-7小时或8-9小时，偶尔失眠", 1),
                        TuplesKt.to("每天睡<6小时或>9小时，频繁失眠", 2)));
        // The list order is the order in which the questions are stored in heartInfo.
        List<SelfTestQuestion> heartQuestions = CollectionsKt.listOf(
                heartQ1, heartQ2, heartQ3, heartQ4, heartQ5, heartQ6, heartQ7, heartQ8, heartQ9, heartQ10, heartQ11, heartQ12, heartQ13, heartQ14, heartQ15
        );
        // Kotlin IntRange includes both ends, so the four bands cover 0 to 40 with no gap and no
        // overlap. Taking the top score of each question gives 3+2+2+3+3+2+3+3+2+3+2+3+3+2+2 = 38.
        // Every total that one answer per question can produce, from 0 to 38, therefore falls into
        // exactly one band. The top of the last band, 40, is never reached.
        List<SelfTestRiskRule> heartRules = CollectionsKt.listOf(
                new SelfTestRiskRule(new IntRange(0, 8), "低风险", "你的心脏状态目前比较稳定～建议维持当前的生活节奏：继续保持规律运动、均衡饮食，每年做一次常规身体检查，保持轻松心情，尽量别长期熬夜或过度劳累。"),
                new SelfTestRiskRule(new IntRange(9, 18), "中等风险", "可以适当调整生活方式来更好地呵护状态：少吃高油高盐高糖的食物，每周多安排 3 次 30 分钟以上的轻松运动，留意体重变化，减少吸烟饮酒的频率，每半年到一年做一次基础身体检查，日常多注意休息。"),
                new SelfTestRiskRule(new IntRange(19, 28), "高风险", "建议更用心调整日常习惯：饮食尽量清淡些（少盐少脂少糖），完全避免吸烟饮酒，选择温和的活动方式，别让身体太劳累，多给自己减压、保证充足睡眠，定期做身体检查来了解状态变化。"),
                new SelfTestRiskRule(new IntRange(29, 40), "极高风险", "建议重点关注日常状态，尽量调整生活节奏：完全远离吸烟饮酒，饮食和活动都以温和舒缓为主，别让自己劳累或情绪波动太大，多休息、保持平稳状态，多和身边人沟通生活状态，定期做身体检查。")
        );
        // heartInfo is assigned only after its fifteen questions and four rules exist. It is
        // paired with SelfTestType.HEART and its own drawable resource.
        heartInfo = new SelfTestInfo(SelfTestType.HEART, "心脏健康自我评估", "了解如何通过检查心率是否有异常迹象，快速评估心脏的健康情况。", 2,
                R.drawable.aijkjcy_ic_self_test_logo_heart, heartQuestions, heartRules);
        // ===================== 糖尿病自我评估 =====================
        SelfTestQuestion diabetesQ1 = new SelfTestQuestion(1, "你的年龄",
                buildOptions(TuplesKt.to("<40岁", 0), TuplesKt.to("40-54岁", 1), TuplesKt.to("55-64岁", 2), TuplesKt.to("≥65岁", 3)));
        // This question has only two options, so its codes are just A and B. Option counts differ
        // from question to question.
        SelfTestQuestion diabetesQ2 = new SelfTestQuestion(2, "你的性别",
                buildOptions(TuplesKt.to("女性", 0), TuplesKt.to("男性", 1)));
        // The BMI labels are the same as in the heart set, but "≥28" scores 3 here instead of 2.
        // Each questionnaire builds its own options, so the same label can carry a different score
        // in each one.
        SelfTestQuestion diabetesQ3 = new SelfTestQuestion(3, "你的BMI（体重kg÷身高m²）",
                buildOptions(TuplesKt.to("<24", 0), TuplesKt.to("24-27.9", 1), TuplesKt.to("≥28", 3)));
        SelfTestQuestion diabetesQ4 = new SelfTestQuestion(4, "腰围情况",
                buildOptions(TuplesKt.to("男性<85cm、女性<80cm", 0), TuplesKt.to("男性85-90cm、女性80-85cm", 1),
                        TuplesKt.to("男性>90cm、女性>85cm", 2)));
        SelfTestQuestion diabetesQ5 = new SelfTestQuestion(5, "血压情况（近半年平均值）",
                buildOptions(TuplesKt.to("收缩压<120且舒张压<80", 0), TuplesKt.to("收缩压120-139或舒张压80-89", 1),
                        TuplesKt.to("收缩压≥140或舒张压≥90", 2)));
        SelfTestQuestion diabetesQ6 = new SelfTestQuestion(6, "家族病史（直系亲属：父母、兄弟姐妹）",
                buildOptions(TuplesKt.to("无糖尿病史", 0), TuplesKt.to("有糖尿病史（患病年龄≥60岁）", 1),
                        TuplesKt.to("有糖尿病史（患病年龄<60岁）", 3)));
        SelfTestQuestion diabetesQ7 = new SelfTestQuestion(7, "日常饮水习惯",
                buildOptions(TuplesKt.to("每天≥1500ml白开水", 0), TuplesKt.to("每天1000-1499ml白开水", 1),
                        TuplesKt.to("每天<1000ml，且常喝含糖饮料", 2)));
        SelfTestQuestion diabetesQ8 = new SelfTestQuestion(8, "主食摄入情况",
                buildOptions(TuplesKt.to("以全谷物、杂豆为主（占主食50%以上）", 0), TuplesKt.to("全谷物与精制米面各半", 1),
                        TuplesKt.to("以精制米面为主（占主食80%以上）", 2)));
        SelfTestQuestion diabetesQ9 = new SelfTestQuestion(9, "蔬菜和水果摄入",
                buildOptions(TuplesKt.to("每天≥500g蔬菜+200-350g低糖水果", 0), TuplesKt.to("每天300-499g蔬菜+少量水果", 1),
                        TuplesKt.to("每天<300g蔬菜，且常吃高糖水果", 2)));
        SelfTestQuestion diabetesQ10 = new SelfTestQuestion(10, "每周运动时长",
                buildOptions(TuplesKt.to("≥150分钟中等强度运动（如快走、慢跑、游泳）", 0), TuplesKt.to("75-149分钟中等强度运动", 1),
                        TuplesKt.to("1-74分钟中等强度运动", 2), TuplesKt.to("几乎不运动", 3)));
        // The first option gives every respondent who is not in the other two groups a score of 0.
        SelfTestQuestion diabetesQ11 = new SelfTestQuestion(11, "是否有妊娠期糖尿病史（女性）",
                buildOptions(TuplesKt.to("无或非女性", 0), TuplesKt.to("有（已恢复正常）", 2), TuplesKt.to("有（血糖未恢复）", 3)));
        SelfTestQuestion diabetesQ12 = new SelfTestQuestion(12, "是否出现多饮、多尿、多食、体重下降症状",
                buildOptions(TuplesKt.to("从未出现", 0), TuplesKt.to("偶尔出现（<1次/月）", 1), TuplesKt.to("经常出现（≥1次/月）", 3)));
        // "未检测过" is listed last but scores 1. That places it between the normal reading (0) and
        // the impaired reading (2).
        SelfTestQuestion diabetesQ13 = new SelfTestQuestion(13, "空腹血糖检测情况（近1年）",
                buildOptions(TuplesKt.to("<6.1mmol/L", 0), TuplesKt.to("6.1-6.9mmol/L（空腹血糖受损）", 2),
                        TuplesKt.to("≥7.0mmol/L", 3), TuplesKt.to("未检测过", 1)));
        SelfTestQuestion diabetesQ14 = new SelfTestQuestion(14, "吸烟习惯",
                buildOptions(TuplesKt.to("从不吸烟", 0), TuplesKt.to("曾经吸烟（已戒烟≥1年）", 1), TuplesKt.to("目前吸烟", 2)));
        SelfTestQuestion diabetesQ15 = new SelfTestQuestion(15, "饮酒频率",
                buildOptions(TuplesKt.to("从不饮酒", 0), TuplesKt.to("每周≤1次", 0), TuplesKt.to("每周2-4次", 1), TuplesKt.to("每周≥5次", 2)));
        List<SelfTestQuestion> diabetesQuestions = CollectionsKt.listOf(
                diabetesQ1, diabetesQ2, diabetesQ3, diabetesQ4, diabetesQ5, diabetesQ6, diabetesQ7, diabetesQ8, diabetesQ9, diabetesQ10, diabetesQ11, diabetesQ12, diabetesQ13, diabetesQ14, diabetesQ15
        );
        // The bands are the same as for the heart set. The highest reachable diabetes total is
        // 3+1+3+2+2+3+2+2+2+3+3+3+3+2+2 = 36, which falls in the 29–40 band.
        List<SelfTestRiskRule> diabetesRules = CollectionsKt.listOf(
                new SelfTestRiskRule(new IntRange(0, 8), "低风险", "你的状态目前比较稳定～建议继续保持现在的生活习惯：坚持均衡饮食、规律运动，留意体重和腰围，每年做一次基础身体检查，别长期熬夜或暴饮暴食，维持轻松的生活节奏就好。"),
                new SelfTestRiskRule(new IntRange(9, 18), "中等风险", "可以稍微调整生活方式来更舒适些：少吃精制主食和甜饮，多吃全谷物、蔬菜，每周多安排 2 次 30 分钟以上的轻松运动，慢慢让体重轻一点，每半年到一年做次基础身体检查，少久坐、少吸烟饮酒。"),
                new SelfTestRiskRule(new IntRange(19, 28), "高风险", "建议更用心调整日常习惯：饮食尽量清淡（少盐少糖少脂），每天抽点时间活动 30 分钟（可以分两次），完全不吸烟饮酒，留意自己的腰围，多给自己安排轻松的活动，定期做基础身体检查。"),
                new SelfTestRiskRule(new IntRange(29, 40), "极高风险", "建议多关注日常状态，慢慢调整生活节奏：饮食尽量简单清淡，每天做些温和的活动，完全远离吸烟饮酒，别让自己太劳累，多休息、保持平稳的生活状态，定期做基础身体检查。")
        );
        // diabetesInfo follows the same pattern as heartInfo. It is assigned only after its lists
        // are complete and is paired with SelfTestType.DIABETES.
        diabetesInfo = new SelfTestInfo(SelfTestType.DIABETES, "糖尿病自我评估", "了解是否存在糖尿病潜在风险，给出更有针对性的生活建议。", 3,
                R.drawable.aijkjcy_ic_self_test_logo_diabetes, diabetesQuestions, diabetesRules);
        // ===================== 脑卒中（中风）自我评估 =====================
        SelfTestQuestion strokeQ1 = new SelfTestQuestion(1, "你的年龄",
                buildOptions(TuplesKt.to("<45岁", 0), TuplesKt.to("45-54岁", 1), TuplesKt.to("55-64岁", 2), TuplesKt.to("≥65岁", 3)));
        // In the stroke set, the sex question scores female 0 and male 1, with no age split as in
        // the heart set.
        SelfTestQuestion strokeQ2 = new SelfTestQuestion(2, "你的性别",
                buildOptions(TuplesKt.to("女性", 0), TuplesKt.to("男性", 1)));
        SelfTestQuestion strokeQ3 = new SelfTestQuestion(3, "你的BMI（体重kg÷身高m²）",
                buildOptions(TuplesKt.to("<24", 0), TuplesKt.to("24-27.9", 1), TuplesKt.to("≥28", 2)));
        SelfTestQuestion strokeQ4 = new SelfTestQuestion(4, "血压情况（近半年平均值）",
                buildOptions(TuplesKt.to("收缩压<120且舒张压<80", 0), TuplesKt.to("收缩压120-139或舒张压80-89", 1),
                        TuplesKt.to("收缩压140-159或舒张压90-99", 2), TuplesKt.to("收缩压≥160或舒张压≥100", 3)));
        // As in the heart set, "未检测过" scores 1, so letter D scores below C.
        SelfTestQuestion strokeQ5 = new SelfTestQuestion(5, "血脂情况（近1年检测）",
                buildOptions(TuplesKt.to("总胆固醇<5.2mmol/L且低密度脂蛋白<3.4mmol/L", 0), TuplesKt.to("仅一项指标偏高", 1),
                        TuplesKt.to("两项均偏高", 2), TuplesKt.to("未检测过", 1)));
        SelfTestQuestion strokeQ6 = new SelfTestQuestion(6, "是否有糖尿病（含糖耐量异常）",
                buildOptions(TuplesKt.to("无", 0), TuplesKt.to("有（血糖控制稳定）", 2), TuplesKt.to("有（血糖控制不佳）", 3)));
        SelfTestQuestion strokeQ7 = new SelfTestQuestion(7, "家族病史（直系亲属：父母、兄弟姐妹）",
                buildOptions(TuplesKt.to("无中风/脑梗病史", 0), TuplesKt.to("有（患病年龄≥60岁）", 1),
                        TuplesKt.to("有（患病年龄<60岁）", 3)));
        SelfTestQuestion strokeQ8 = new SelfTestQuestion(8, "吸烟习惯",
                buildOptions(TuplesKt.to("从不吸烟", 0), TuplesKt.to("曾经吸烟（已戒烟≥1年）", 1),
                        TuplesKt.to("曾经吸烟（戒烟<1年）", 2), TuplesKt.to("目前吸烟", 3)));
        SelfTestQuestion strokeQ9 = new SelfTestQuestion(9, "饮酒频率",
                buildOptions(TuplesKt.to("从不饮酒", 0), TuplesKt.to("每周≤1次", 0), TuplesKt.to("每周2-4次", 1),
                        TuplesKt.to("每周≥5次或单次饮酒≥50g酒精", 2)));
        SelfTestQuestion strokeQ10 = new SelfTestQuestion(10, "每周运动时长",
                buildOptions(TuplesKt.to("≥150分钟中等强度运动（如快走、游泳、太极拳）", 0), TuplesKt.to("75-149分钟中等强度运动", 1),
                        TuplesKt.to("1-74分钟中等强度运动", 2), TuplesKt.to("几乎不运动", 3)));
        // The two history options score 2 and 3, so any atrial fibrillation history adds at least
        // 2.
        SelfTestQuestion strokeQ11 = new SelfTestQuestion(11, "是否有房颤（心房颤动）病史",
                buildOptions(TuplesKt.to("无", 0), TuplesKt.to("有（已规范治疗）", 2), TuplesKt.to("有（未规范治疗）", 3)));
        SelfTestQuestion strokeQ12 = new SelfTestQuestion(12, "日常饮食中高盐食物摄入",
                buildOptions(TuplesKt.to("摄入极少（每天盐摄入<5g）", 0), TuplesKt.to("偶尔（每天盐摄入5-8g）", 1),
                        TuplesKt.to("经常（每天盐摄入>8g）", 2)));
        // The "occasional" option already scores 2 rather than 1, so any reported episode adds at
        // least 2.
        SelfTestQuestion strokeQ13 = new SelfTestQuestion(13, "是否出现过头晕、肢体麻木、言语不清症状",
                buildOptions(TuplesKt.to("从未出现", 0), TuplesKt.to("偶尔出现（<1次/月，短暂缓解）", 2),
                        TuplesKt.to("经常出现（≥1次/月）或曾发生短暂性脑缺血（TIA）", 3)));
        SelfTestQuestion strokeQ14 = new SelfTestQuestion(14, "压力状态",
                buildOptions(TuplesKt.to("几乎无压力，心态平和", 0), TuplesKt.to("偶尔压力大，可自行调节", 1),
                        TuplesKt.to("经常压力大，难以调节", 2)));
        SelfTestQuestion strokeQ15 = new SelfTestQuestion(15, "睡眠情况（近3个月）",
                buildOptions(TuplesKt.to("每天睡7-8小时，睡眠质量好", 0), TuplesKt.to("每天睡6-7小时或8-9小时，偶尔失眠", 1),
                        TuplesKt.to("每天睡<6小时或>9小时，频繁失眠或打鼾严重", 2)));
        List<SelfTestQuestion> strokeQuestions = CollectionsKt.listOf(
                strokeQ1, strokeQ2, strokeQ3, strokeQ4, strokeQ5, strokeQ6, strokeQ7, strokeQ8, strokeQ9, strokeQ10, strokeQ11, strokeQ12, strokeQ13, strokeQ14, strokeQ15
        );
        // The same four inclusive bands are used. The highest reachable stroke total is
        // 3+1+2+3+2+3+3+3+2+3+3+2+3+2+2 = 37, which lands in the top band.
        List<SelfTestRiskRule> strokeRules = CollectionsKt.listOf(
                new SelfTestRiskRule(new IntRange(0, 8), "低风险", "你的状态目前比较平稳～建议保持现有生活节奏：继续坚持清淡饮食、规律活动，留意体重变化，每年做一次基础身体检查，别长期熬夜或让自己太劳累，保持平和心情，尽量少接触烟酒。"),
                new SelfTestRiskRule(new IntRange(9, 18), "中等风险", "可以适当调整日常习惯来更舒适些：每天少吃点盐，少碰高油高糖的食物，多吃全谷物和蔬菜；每周多安排 3 次 30 分钟以上的轻松活动，慢慢让体重轻一点，每半年到一年做次基础身体检查，少吸烟饮酒，改善睡眠质量，别总坐着不动。"),
                new SelfTestRiskRule(new IntRange(19, 28), "高风险", "建议更用心调整生活方式：饮食尽量清淡（少盐少糖少脂），每天做 30 分钟左右的温和活动，完全远离烟酒，多留意身体状态，保持平稳的情绪，多休息、别让自己太劳累，定期做基础身体检查。"),
                new SelfTestRiskRule(new IntRange(29, 40), "极高风险", "建议多关注日常状态，慢慢调整生活节奏：饮食以清淡温和为主，选择舒缓的活动方式，完全远离烟酒，别让自己劳累或情绪有大的波动，多休息、保持平稳状态，多和身边人聊聊日常状态，定期做基础身体检查。")
        );
        // strokeInfo is the last assignment in the static block. Once it completes, all three
        // final fields hold finished questionnaires.
        strokeInfo = new SelfTestInfo(SelfTestType.STROKE, "中风自我评估", "了解是否存在中风风险，并获得日常生活中的防护建议。", 4,
                R.drawable.aijkjcy_ic_self_test_logo_stroke, strokeQuestions, strokeRules);
    }
}
