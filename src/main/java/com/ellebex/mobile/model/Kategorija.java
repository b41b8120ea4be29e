/*
 * Holds an int kat, a name and an int count, parsing both numbers from strings in the constructor
 * and setters; toString joins them as "kat, name, count".
 */
package com.ellebex.mobile.model;

public class Kategorija {
    private int kat;
    private String name;
    private int count;

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, so a bad kat or
     * count makes construction fail.
     */
    public Kategorija(String kat, String name, String count) {
        this.kat = Integer.parseInt(kat);
        this.name = name;
        this.count = Integer.parseInt(count);
    }

    public void setKat(String kat){
        this.kat = Integer.parseInt(kat);
    }
    public int getKat(){
        return kat;
    }

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return name;
    }

    public void setCount(String count){
        this.count = Integer.parseInt(count);
    }
    public int getCount(){
        return count;
    }

    @Override
    public String toString() {
        return kat+", "+name+", "+count;

    }
}
