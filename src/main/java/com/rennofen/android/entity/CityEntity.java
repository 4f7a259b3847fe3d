/*
 * Holds a city name, its index letter and the key of its province, for a city list indexed by
 * letter.
 */
package com.rennofen.android.entity;

public class CityEntity {

    String cityname;//汉字

    String word;//A B C D ...

    public String provinceRegionKey;

    public CityEntity(String cityname, String word,String provinceRegionKey) {
        this.cityname = cityname;
        this.word = word;
        this.provinceRegionKey = provinceRegionKey;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        // Leaves out provinceRegionKey, so logged output does not show which province a city
        // belongs to.
        return "CityEntity{" +
                "cityname='" + cityname + '\'' +
                ", word='" + word + '\'' +
                '}';
    }
}
