/*
 * Aggregates one home screen's data, including slides, game and video types, goods, games, videos
 * and movies, into a single Java-serializable object that LiteOrm maps to the "homeinfo" table.
 * Each list is held as given and returned by reference; nothing here fills or filters them.
 */
package com.rentarix.appstore.domain;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

@Table("homeinfo")
public class HomeInfo implements Serializable {
    /**
     * AUTO_INCREMENT leaves key generation to the database when the row is inserted.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    /**
     * Null until setSlide; an empty list and null stay distinct.
     */
    private List<HomeSlide> slide;
    //游戏type类型
    private List<HomeGametype> gametype;
    //视频type类型
    private List<HomeVideotype> movietype;

    private List<HomeGoods> goods;
    private List<GameInfo> game;
    /**
     * video and movie share the element type VideoInfo but are separate lists, so filling one does
     * not affect the other.
     */
    private List<VideoInfo> video;
    private List<VideoInfo> movie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<HomeSlide> getSlide() {
        return slide;
    }

    public void setSlide(List<HomeSlide> slide) {
        this.slide = slide;
    }

    public List<HomeGametype> getGametype() {
        return gametype;
    }

    public void setGametype(List<HomeGametype> gametype) {
        this.gametype = gametype;
    }

    public List<HomeVideotype> getMovietype() {
        return movietype;
    }

    public void setMovietype(List<HomeVideotype> movietype) {
        this.movietype = movietype;
    }

    public List<HomeGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<HomeGoods> goods) {
        this.goods = goods;
    }

    public List<GameInfo> getGame() {
        return game;
    }

    public void setGame(List<GameInfo> game) {
        this.game = game;
    }

    public List<VideoInfo> getVideo() {
        return video;
    }

    public void setVideo(List<VideoInfo> video) {
        this.video = video;
    }

    public List<VideoInfo> getMovie() {
        return movie;
    }

    public void setMovie(List<VideoInfo> movie) {
        this.movie = movie;
    }
}
