/*
 * Keeps one current background track plus sound effects, with volumes taken from the on/off
 * switches in Data. play(Music) swaps the current track, stopping the old one first, and play()
 * applies musicVolume before starting it; stop, pause, getPosition and setMusicVolume act on that
 * same track. init() must follow Data.instance.init(), since updateVolume reads its switches. A
 * volume change reaches a track only on its next play() or setMusicVolume call.
 */
package com.ixvelor.hiphop;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;
import com.ixvelor.hiphop.screens.GameScreen;

public class AudioManager implements Disposable{

    public static final AudioManager instance = new AudioManager();
    private AudioManager (){}

    private Music playingMusic;
    /**
     * Either 0 or 1, set by updateVolume from the switches, so turning music off mutes the track
     * rather than stopping it.
     */
    private float musicVolume;
    private float soundVolume;

    private int pa_times;

    public float fadeOut_time;
    public float fadeIn_time;

    public void init(){
        playingMusic = null;
        updateVolume();
        pa_times = 0;
    }

    public void play(){
        System.out.println("abcdefg");
        if (playingMusic != null){
            System.out.println(musicVolume);
            playingMusic.setVolume(musicVolume);
            playingMusic.play();
        }
    }

    public void play(Music music){
        // Compared by reference, so passing the track already held does not restart it, even if
        // that track is stopped or paused.
        if (playingMusic != music) {
            System.out.println("music is new");
            stop();
            playingMusic = music;
            play();
        }else{
            System.out.println("music is old");
        }
    }

    public void play(Sound sound){
        sound.play(soundVolume);
    }

    /**
     * Plays outside playingMusic, so stop() and pause() do not reach this track. It follows the
     * music switch as play() does.
     */
    public void playDodge(Music music, final GameScreen gameScreen){
        fadeOut_time = 0;
        music.setVolume(musicVolume);
        music.play();
        music.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                fadeIn_time = 0;
            }
        });
    }

    public void setMusicVolume(float d){
        // d scales the switch volume, so with music off the result is 0 whatever d is; with music
        // on, d = 0.5 gives 0.5.
        playingMusic.setVolume(d * musicVolume);
    }

    public void stop(){
        if (playingMusic != null){
            playingMusic.stop();
        }
    }

    public void pause(){
        if (playingMusic != null){
            playingMusic.pause();
        }
    }

    public void updateVolume(){
        musicVolume = Data.instance.isMusicOn() ? 1 : 0;
        soundVolume = Data.instance.isSoundOn() ? 1 : 0;
    }

    public float getPosition(){
        // Returns 0 when there is no track and also when the track is paused or stopped.
        if (playingMusic != null && playingMusic.isPlaying()) {
            return playingMusic.getPosition();
        }
        return 0;
    }

    public int getPaTimes(){ return pa_times; }
    public void addPaTimes(){ pa_times ++; }
    public void resetPaTimes(){ pa_times = 0; }


    @Override
    public void dispose() {
        playingMusic = null;
    }
}
