package tw.alvenor.free.auto.fortunename;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.icu.text.Transliterator;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * State that every screen shares, the script conversion and sounds, and the app's data: the
 * character table and the readings that loadData reads from assets/fortune.txt into fortuneRecords.
 */
public class AppHelper {
    // Kinds of the records in assets/fortune.txt. A character record holds the characters of one
    // stroke count as its text; its rank is the naming pool: 1 for boys, 2 for girls, 0 for none.
    static final int KIND_CHARACTERS = 0;
    static final int KIND_NUMBER = 1;
    static final int KIND_HEXAGRAM = 2;
    static final int KIND_THREE_TALENTS = 3;
    static final int KIND_BONE_WEIGHT = 4;
    static final int KIND_ANIMAL_TRAIT = 5;
    static final int KIND_YEAR_FORTUNE = 6;
    static final int KIND_MEANING = 7;

    // Auto-naming lists this many names; the screen's hint calls a score from GOOD_SCORE up good.
    static final int NAME_LIST_SIZE = 30;
    static final int GOOD_SCORE = 86;

    // Scores by the luck rank of a number: 0 great luck, 1 luck, 2 mixed, 3 ill.
    private static final int[] MAJOR_GRID_SCORES = {10, 8, 5, 2};
    private static final int[] MINOR_GRID_SCORES = {5, 4, 3, 1};

    public static boolean traditionalMode = true;
    public static int musicSetting = 1;
    public static int viewMode;
    public static int selectedIndex;
    public static SQLiteDatabase fortuneDb;
    public static Context appContext;
    public static TextPair[] names = new TextPair[100];
    public static int[] scores = new int[100];
    public static int nameCount;
    public static FortuneRecord[] fortuneRecords = new FortuneRecord[800];
    private static int recordCount;

    public static String surname = "";
    public static String givenName = "";
    public static int gender;
    public static int wordPosition;
    public static int wordCount = 1;

    public static int dbState;
    public static int updateFlag;
    public static long startTime;
    public static boolean interstitialShown;
    public static boolean resumeFlag;
    public static boolean needsRefresh;

    public static String[] elementNames = {"木", "火", "土", "金", "水"};
    public static String[][] animalTraits = new String[12][2];
    public static String[][] yearFortunes = new String[12][12];

    public static final String basicTextA = "姓名學相信名字的筆劃數藏著五行與吉凶。它按康熙字典的筆劃計算每個字，"
            + "由姓與名的筆劃組出天格、人格、地格、外格與總格，再看各格數理的吉凶與五行的生剋。"
            + "名字是伴隨一生的符號，好的名字音順、義美、字形端正，數理只是參考之一。";
    public static final String basicTextB = "五格是姓名學的骨架：\n"
            + "天格：姓的筆劃（單姓加一），來自祖先，影響不大。\n"
            + "人格：姓的末字加名的首字，是主運，代表個性與中年。\n"
            + "地格：名的筆劃（單名加一），是前運，代表少年時期。\n"
            + "外格：總格減人格（單姓、單名各加一），是副運，代表人際。\n"
            + "總格：全部筆劃之和，是後運，代表晚年與一生的結果。";
    public static final String basicTextC = "三才指天格、人格、地格三者的五行。尾數一、二屬木，三、四屬火，五、六屬土，"
            + "七、八屬金，九、零屬水。天生人、人生地為順，代表上下相助；天剋人、人剋地為逆，代表壓力與阻礙。"
            + "三才配置順暢，一生較為平穩。";
    public static final String basicTextD = "姓名學把一到八十一的數各配一種吉凶，八十一以上減八十再看。"
            + "如一、三、五、十一、十五、二十四等數為大吉，二、四、九、十、二十等數為凶。"
            + "人格與總格最重要，地格與外格其次，盡量讓主要各格都落在吉數。";
    public static final String basicTextE = "取名時宜避開：與長輩同名或同音的字；筆劃過多難寫的字；"
            + "生僻難認的字；諧音不雅的組合；過於常見、容易與人同名的名字；"
            + "以及意思消極、帶有病痛或災禍的字。";
    public static final String basicTextG = "選字先看字義，挑光明、正向、有期許的字；再聽讀音，聲調高低交錯較響亮；"
            + "然後看字形，左右或上下結構搭配，書寫時好看。最後以筆劃配合五格數理，"
            + "在好字之中挑出數理也好的組合。";

    private static Transliterator toSimplifiedConverter;
    private static Transliterator toTraditionalConverter;

    public static String toSimplified(String text) {
        if (toSimplifiedConverter == null)
            toSimplifiedConverter = Transliterator.getInstance("Traditional-Simplified");
        return toSimplifiedConverter.transliterate(text);
    }

    public static String toTraditional(String text) {
        if (toTraditionalConverter == null)
            toTraditionalConverter = Transliterator.getInstance("Simplified-Traditional");
        return toTraditionalConverter.transliterate(text);
    }

    /** The given traditional text in the current script. */
    public static String localize(String text) {
        return traditionalMode ? text : toSimplified(text);
    }

    public static void applyStyle(TextView view) {
        view.setText(localize(view.getText().toString()));
    }

    /** Relabels the TextViews of the layout in the current script; deep goes into nested layouts. */
    public static void updateLayoutLanguage(ViewGroup layout, boolean deep) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                String label = text.getText().toString();
                text.setText(traditionalMode ? toTraditional(label) : toSimplified(label));
            } else if (deep && child instanceof ViewGroup) {
                updateLayoutLanguage((ViewGroup) child, true);
            }
        }
    }

    public static void playSound(Context context, int soundId) {
        if (musicSetting == 0) return;
        MediaPlayer player = MediaPlayer.create(context, soundId);
        if (player == null) return;
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public static void loadData() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                appContext.getAssets().open("fortune.txt"), StandardCharsets.UTF_8));
        recordCount = 0;
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] fields = line.split("\t", 4);
            FortuneRecord record = fortuneRecords[recordCount++];
            record.kind = Integer.parseInt(fields[0]);
            record.value = Integer.parseInt(fields[1]);
            record.rank = Integer.parseInt(fields[2]);
            record.text = fields[3].replace("\\n", "\n");
            if (record.kind == KIND_ANIMAL_TRAIT)
                animalTraits[record.value / 2][record.value % 2] = record.text;
            else if (record.kind == KIND_YEAR_FORTUNE)
                yearFortunes[record.value / 12][record.value % 12] = record.text;
        }
        reader.close();
    }

    private static FortuneRecord findRecord(int kind, int value) {
        for (int i = 0; i < recordCount; i++) {
            if (fortuneRecords[i].kind == kind && fortuneRecords[i].value == value)
                return fortuneRecords[i];
        }
        throw new IllegalArgumentException("No record " + kind + "/" + value);
    }

    static String recordText(int kind, int value) {
        return findRecord(kind, value).text;
    }

    /** The sum of the strokes of every character, or -1 when one is not in the character table. */
    public static int strokeCount(String text) {
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            int strokes = -1;
            for (int j = 0; j < recordCount && strokes == -1; j++) {
                FortuneRecord record = fortuneRecords[j];
                if (record.kind == KIND_CHARACTERS && record.text.indexOf(text.charAt(i)) >= 0)
                    strokes = record.value;
            }
            if (strokes == -1) return -1;
            sum += strokes;
        }
        return sum;
    }

    /** A number over 81 is read as that number less 80. */
    private static FortuneRecord numberRecord(int number) {
        while (number > 81) number -= 80;
        return findRecord(KIND_NUMBER, number);
    }

    public static String numberFortune(int number) {
        return numberRecord(number).text;
    }

    public static int majorGridScore(int number) {
        return MAJOR_GRID_SCORES[numberRecord(number).rank];
    }

    public static int minorGridScore(int number) {
        return MINOR_GRID_SCORES[numberRecord(number).rank];
    }

    /** 2 when one element feeds the other, 1 for the same element, 0 when one overcomes the other. */
    private static int relation(int first, int second) {
        int step = Math.floorMod(second - first, 5);
        return step == 0 ? 1 : (step == 1 || step == 4) ? 2 : 0;
    }

    private static int pairScore(int pair) {
        return new int[]{1, 3, 5}[relation(pair / 5, pair % 5)];
    }

    public static String hexagramText(int pair) {
        return recordText(KIND_HEXAGRAM, pair);
    }

    public static int baseHexagramScore(int pair) {
        return pairScore(pair);
    }

    public static int upperHexagramScore(int pair) {
        return pairScore(pair);
    }

    public static int outerHexagramScore(int pair) {
        return pairScore(pair);
    }

    public static String threeTalentText(int talents) {
        return recordText(KIND_THREE_TALENTS, talents);
    }

    /** 3 to 15 by how sky feeds person and person feeds earth. */
    public static int threeTalentScore(int talents) {
        int sky = talents / 25, person = talents / 5 % 5, earth = talents % 5;
        return 3 + 3 * (relation(sky, person) + relation(person, earth));
    }

    /** The score that NameActivity's analysis gives the name, by the same rules. */
    static int nameScore(String last, String first) {
        int[] element = {4, 0, 0, 1, 1, 2, 2, 3, 3, 4};
        int total = strokeCount(last + first);
        int sky = strokeCount(last) + (last.length() == 1 ? 1 : 0);
        int person = strokeCount(last.substring(last.length() - 1)) + strokeCount(first.substring(0, 1));
        int earth = strokeCount(first) + (first.length() == 1 ? 1 : 0);
        int outer = total - person + (last.length() == 1 ? 1 : 0) + (first.length() == 1 ? 1 : 0);
        int s = element[sky % 10], p = element[person % 10], e = element[earth % 10], o = element[outer % 10];
        int pairs = baseHexagramScore(p * 5 + e) + upperHexagramScore(s * 5 + p) + outerHexagramScore(p * 5 + o)
                + threeTalentScore(s * 25 + p * 5 + e);
        int grids = majorGridScore(total) + majorGridScore(person) + minorGridScore(outer) + minorGridScore(earth);
        int score = (int) ((pairs * 3 + grids * 7) / 10.0) + 70;
        return score == 100 ? 99 : score;
    }

    static String namePool(int pool) {
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < recordCount; i++) {
            if (fortuneRecords[i].kind == KIND_CHARACTERS && fortuneRecords[i].rank == pool)
                chars.append(fortuneRecords[i].text);
        }
        return chars.toString();
    }

    /**
     * Draws given names for surname from the pool of the chosen gender. With own characters each
     * name holds one of them at wordPosition; no name repeats a character. Names scoring GOOD_SCORE
     * or more come first, the others fill the list only when the pool gives too few.
     */
    public static void initialize(Context context) {
        String pool = namePool(gender + 1);
        Random random = new Random();
        Map<String, Integer> drawn = new LinkedHashMap<>();
        int size = Math.min(NAME_LIST_SIZE, names.length), good = 0;
        for (int tries = 0; tries < 3000 && good < size; tries++) {
            String own = givenName.isEmpty() ? "" : String.valueOf(givenName.charAt(random.nextInt(givenName.length())));
            String picked = String.valueOf(pool.charAt(random.nextInt(pool.length())));
            String given;
            if (wordCount == 0) given = own.isEmpty() ? picked : own;
            else if (own.isEmpty()) given = picked + pool.charAt(random.nextInt(pool.length()));
            else given = wordPosition == 0 ? own + picked : picked + own;
            String name = surname + given;
            if (drawn.containsKey(given) || name.chars().distinct().count() < name.length()) continue;
            int score = nameScore(surname, given);
            drawn.put(given, score);
            if (score >= GOOD_SCORE) good++;
        }
        List<String> list = new ArrayList<>(drawn.keySet());
        list.sort(Comparator.comparing(given -> drawn.get(given) < GOOD_SCORE));
        nameCount = Math.min(size, list.size());
        for (int i = 0; i < nameCount; i++) {
            names[i].title = surname;
            names[i].body = list.get(i);
            scores[i] = drawn.get(list.get(i));
        }
    }

    /** The stroke count of the character as digits, or a text with no number when it is unknown. */
    public static String encodeChar(String character) {
        int strokes = strokeCount(character);
        return strokes == -1 ? "?" : String.valueOf(strokes);
    }

    /** The number that the text holds, or -1 when it holds anything but digits. */
    public static int codeOf(String text) {
        return text.matches("[0-9]+") ? Integer.parseInt(text) : -1;
    }

    public static String getMeaning(int code) {
        return recordText(KIND_MEANING, code);
    }
}
