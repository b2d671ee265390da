package com.landalin.shopinglist.data;

/**
 * A remembered item name with its price; id is its row in the words table.
 */
public class Word {
    private int id;
    private String word;
    private float price;

    public Word(String word, float price) {
        this.word = word;
        this.price = price;
    }

    public Word(int id, String word, float price) {
        this(word, price);
        this.id = id;
    }

    public int getId() { return id; }

    public void setWord(String word) { this.word = word; }
    public String getWord() { return word; }

    public float getPrice() { return price; }
}
