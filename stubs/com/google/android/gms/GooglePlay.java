/*
 * Keeps sign-in and best scores in static fields in memory; loadTopScores ignores its span,
 * purchase always fails and showRewardedVideo always succeeds.
 */
package com.google.android.gms;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Google Play services: sign-in, leaderboards, billing and ads. */
public class GooglePlay {

    /** id, name, email, or null */
    public static String[] account;
    public static String[] player;
    private static Map<String, Integer> bestScores = new HashMap<>();

    public static String[] signIn() {
        return player = account;
    }

    public static void signOut() {
        player = null;
    }

    public static void submitScore( int score ) {
        bestScores.merge(player[1], score, Math::max);
    }

    public static List<Map.Entry<String, Integer>> loadTopScores( int span ) {
        List<Map.Entry<String, Integer>> board = new ArrayList<>(bestScores.entrySet());
        board.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        return board;
    }

    public static Intent leaderboardIntent() {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public static boolean purchase( int product ) {
        return false;
    }

    public static boolean showRewardedVideo() {
        return true;
    }

    public static View banner( Context context ) {
        return new View(context);
    }
}
