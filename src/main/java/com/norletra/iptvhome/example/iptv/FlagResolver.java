/*
 * Maps a channel name to an icon with one pass down an ordered if/else chain, where the first test
 * that matches wins. Country or category tags such as "DE:" are searched for anywhere in the name.
 * Next come two exact channel-name fragments, then the name's first letter, with the launcher icon
 * as the last resort. Nothing is kept between calls, so one instance can serve any number of image
 * views.
 */
package com.norletra.iptvhome.example.iptv;

import android.widget.ImageView;

import com.norletra.iptvhome.R;

/**
 * Has no fields, so setFlagImage's result depends only on the name it is given.
 */
public class FlagResolver {
    /**
     * Sets exactly one image resource on image for every non-null name, and a null name throws
     * NullPointerException at the first contains call. Tag matching is case-sensitive, so "de:
     * Sport1" misses "DE:" and falls through to the letter stage, where it gets the "d" icon.
     */
    public void setFlagImage(ImageView image, String name) {
        // Order settles overlaps because contains matches substrings: "FIN: News" also contains
        // "IN:", and only the earlier FIN: test keeps it Finnish, while "SPORT: DE: x" gets the
        // sport icon rather than Germany's. The letter tests accept either case and cover a to z
        // except y. They only see names that no earlier test took, so "Yellow TV", "1TV" and the
        // empty string all end on R.mipmap.ic_launcher.
        if (name.contains("SPORT:")) image.setImageResource(R.drawable.ballinasport);
        else if (name.contains("DE:")) image.setImageResource(R.drawable.germany);
        else if (name.contains("CH:")) image.setImageResource(R.drawable.fzvicer);
        else if (name.contains("EX-YU:")) image.setImageResource(R.drawable.fcroatia);
        else if (name.contains("SLO:")) image.setImageResource(R.drawable.fslovenia);
        else if (name.contains("NO:")) image.setImageResource(R.drawable.fnorvegji);
        else if (name.contains("DK:")) image.setImageResource(R.drawable.fdenmark);
        else if (name.contains("SE:")) image.setImageResource(R.drawable.fsweden);
        else if (name.contains("EST:")) image.setImageResource(R.drawable.festonia);
        else if (name.contains("RU:")) image.setImageResource(R.drawable.frussia);
        else if (name.contains("IR:")) image.setImageResource(R.drawable.firan);
        else if (name.contains("AF:")) image.setImageResource(R.drawable.fafrica);
        else if (name.contains("AR:")) image.setImageResource(R.drawable.farabia);
        else if (name.contains("BE:")) image.setImageResource(R.drawable.fbelgium);
        else if (name.contains("BG:")) image.setImageResource(R.drawable.fbulgaria);
        else if (name.contains("CZ:")) image.setImageResource(R.drawable.fqeki);
        else if (name.contains("FIN:")) image.setImageResource(R.drawable.ffinland);
        else if (name.contains("HU:")) image.setImageResource(R.drawable.fhungary);
        else if (name.contains("IN:")) image.setImageResource(R.drawable.findia);
        else if (name.contains("MK:")) image.setImageResource(R.drawable.fmaqedoni);
        else if (name.contains("PT:")) image.setImageResource(R.drawable.fportugal);
        else if (name.contains("PL:")) image.setImageResource(R.drawable.fpoland);
        else if (name.contains("PK:")) image.setImageResource(R.drawable.fpakistan);
        else if (name.contains("RO:")) image.setImageResource(R.drawable.fromania);
        else if (name.contains("US:")) image.setImageResource(R.drawable.usa);
        else if (name.contains("USA:")) image.setImageResource(R.drawable.usa);
        else if (name.contains("UK:")) image.setImageResource(R.drawable.angli);
        else if (name.contains("FR:")) image.setImageResource(R.drawable.france);
        else if (name.contains("IT:")) image.setImageResource(R.drawable.italy);
        else if (name.contains("ES:")) image.setImageResource(R.drawable.spanje);
        else if (name.contains("GR:")) image.setImageResource(R.drawable.greqi);
        else if (name.contains("TR:")) image.setImageResource(R.drawable.turqi);
        else if (name.contains("AL:")) image.setImageResource(R.drawable.albania);
        else if (name.contains("KS:")) image.setImageResource(R.drawable.kosova);
        else if (name.contains("Korca TV")) image.setImageResource(R.drawable.korca);
        else if (name.contains("7News")) image.setImageResource(R.drawable.news7);
        else if ((name.startsWith("a")) || (name.startsWith("A"))) image.setImageResource(R.drawable.a);
        else if ((name.startsWith("b")) || (name.startsWith("B"))) image.setImageResource(R.drawable.b);
        else if ((name.startsWith("c")) || (name.startsWith("C"))) image.setImageResource(R.drawable.c);
        else if ((name.startsWith("d")) || (name.startsWith("D"))) image.setImageResource(R.drawable.d);
        else if ((name.startsWith("e")) || (name.startsWith("E"))) image.setImageResource(R.drawable.e);
        else if ((name.startsWith("f")) || (name.startsWith("F"))) image.setImageResource(R.drawable.f);
        else if ((name.startsWith("g")) || (name.startsWith("G"))) image.setImageResource(R.drawable.g);
        else if ((name.startsWith("h")) || (name.startsWith("H"))) image.setImageResource(R.drawable.h);
        else if ((name.startsWith("i")) || (name.startsWith("I"))) image.setImageResource(R.drawable.i);
        else if ((name.startsWith("j")) || (name.startsWith("J"))) image.setImageResource(R.drawable.j);
        else if ((name.startsWith("k")) || (name.startsWith("K"))) image.setImageResource(R.drawable.k);
        else if ((name.startsWith("l")) || (name.startsWith("L"))) image.setImageResource(R.drawable.l);
        else if ((name.startsWith("m")) || (name.startsWith("M"))) image.setImageResource(R.drawable.m);
        else if ((name.startsWith("n")) || (name.startsWith("N"))) image.setImageResource(R.drawable.n);
        else if ((name.startsWith("o")) || (name.startsWith("O"))) image.setImageResource(R.drawable.o);
        else if ((name.startsWith("p")) || (name.startsWith("P"))) image.setImageResource(R.drawable.p);
        else if ((name.startsWith("q")) || (name.startsWith("Q"))) image.setImageResource(R.drawable.q);
        else if ((name.startsWith("r")) || (name.startsWith("R"))) image.setImageResource(R.drawable.r);
        else if ((name.startsWith("s")) || (name.startsWith("S"))) image.setImageResource(R.drawable.s);
        else if ((name.startsWith("t")) || (name.startsWith("T"))) image.setImageResource(R.drawable.t);
        else if ((name.startsWith("u")) || (name.startsWith("U"))) image.setImageResource(R.drawable.u);
        else if ((name.startsWith("v")) || (name.startsWith("V"))) image.setImageResource(R.drawable.v);
        else if ((name.startsWith("w")) || (name.startsWith("W"))) image.setImageResource(R.drawable.w);
        else if ((name.startsWith("x")) || (name.startsWith("X"))) image.setImageResource(R.drawable.x);
        else if ((name.startsWith("z")) || (name.startsWith("Z"))) image.setImageResource(R.drawable.z);
        else image.setImageResource(R.mipmap.ic_launcher);
    }
}
