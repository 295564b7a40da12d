package app.brasalio.wordsearchapp.model;

/**
 * One category of words: its name, its colour, its best score and its best time in seconds.
 */
public class Category {

    private String category;
    private String color;
    private int score;
    private long time;

    public Category(String category, String color, int score, long time) {
        this.category = category;
        this.color = color;
        this.score = score;
        this.time = time;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }

    public int getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }
}
