/*
 * Picks an icon for a channel or category title and sets it on the given ImageView, using one long
 * if/else chain in which the first matching branch wins. The chain runs in three tiers. First come
 * case-insensitive prefix words for categories and countries. Next come case-sensitive code tags
 * such as "DE:" found anywhere in the title. Last is a letter icon chosen by the title's first
 * character, with the launcher icon as the final fallback. The class keeps no state, so calls
 * never affect one another, and its only side effect is the setImageResource call on the view
 * passed in.
 */
package com.norletra.iptvhome.example.iptv;

import android.widget.ImageView;

import com.norletra.iptvhome.R;

/**
 * Has no fields, so the same title always yields the same drawable. The tiers are ordered, so any
 * new rule needs a deliberate position. A prefix word placed below the tag tier is never reached
 * for titles that also contain a matching tag. A rule placed after the letter tier is only reached
 * for titles whose first character has no letter branch.
 */
public class ChannelFlagSelector {

    /**
     * Sets exactly one drawable on image on every call that completes, because every path through
     * the chain, including the final else, calls setImageResource once. A null title throws
     * NullPointerException at the first toLowerCase call. An empty title fails every startsWith
     * and contains test, since all prefixes and tags are non-empty, and so gets the launcher icon.
     * The prefix tier lowercases with the device's default locale. The tag and letter tiers
     * compare the title exactly as given.
     */
    public void setChannelFlag(ImageView image,String title) {

        // Worked traces show how the order decides the result. "Sports HD" lowercases to "sports
        // hd" and matches "sport" in the first tier. "Albania DE:" is caught by "alb" before its
        // tag is ever checked. "DE: ARD" misses every prefix and then matches the "DE:" tag. "FIN:
        // Yle" also contains "IN:", but "FIN:" is tested first, so it gets the Finland drawable.
        // "Kanal D" misses all prefixes and tags and gets the K letter icon. " Kanal", with a
        // leading space, or "9 TV" fall through to the launcher icon.
        if (title.toLowerCase().startsWith("kombetare") || title.toLowerCase().startsWith("alb") || title.toLowerCase().startsWith("shqiptare"))
            image.setImageResource(R.drawable.albania);

        else if (title.toLowerCase().startsWith("femijet") || title.toLowerCase().startsWith("kids") || title.toLowerCase().startsWith("bambini"))
            image.setImageResource(R.drawable.femije);

        else if (title.toLowerCase().startsWith("muzika") || title.toLowerCase().startsWith("music"))
            image.setImageResource(R.drawable.muzike200);

        else if (title.toLowerCase().startsWith("genereal") || title.toLowerCase().startsWith("generalisti"))
            image.setImageResource(R.drawable.general);

        else if (title.toLowerCase().startsWith("cinema") || title.toLowerCase().startsWith("kinema"))
            image.setImageResource(R.drawable.cinema);

        else if (title.toLowerCase().startsWith("favorite") || title.toLowerCase().startsWith("favoritet"))
            image.setImageResource(R.drawable.favorite);


        else if (title.toLowerCase().startsWith("germany") || title.toLowerCase().startsWith("deutsch"))
            image.setImageResource(R.drawable.germany);

        else if (title.toLowerCase().startsWith("macedonian")  || title.toLowerCase().startsWith("maqedoni"))
            image.setImageResource(R.drawable.macedonia);

        else if (title.toLowerCase().startsWith("sport") || title.toLowerCase().startsWith("sporte"))
            image.setImageResource(R.drawable.sports);

        else if (title.toLowerCase().startsWith("spain")|| title.toLowerCase().startsWith("shpanija"))
            image.setImageResource(R.drawable.spanje);

        else if (title.toLowerCase().startsWith("usa")|| title.toLowerCase().startsWith("amerika"))
            image.setImageResource(R.drawable.usa);

        else if (title.toLowerCase().startsWith("turkey")|| title.toLowerCase().startsWith("vip turkey"))
            image.setImageResource(R.drawable.turqi);

        else if (title.toLowerCase().startsWith("england")|| title.toLowerCase().startsWith("angli"))
            image.setImageResource(R.drawable.england);

        else if (title.toLowerCase().startsWith("italy")|| title.toLowerCase().startsWith("italia"))
            image.setImageResource(R.drawable.italy);

        else if (title.toLowerCase().startsWith("france")|| title.toLowerCase().startsWith("franca"))
            image.setImageResource(R.drawable.france);

        else if (title.toLowerCase().startsWith("portugal")|| title.toLowerCase().startsWith("portugalia"))
            image.setImageResource(R.drawable.fportugal);

        else if (title.toLowerCase().startsWith("czech")|| title.toLowerCase().startsWith("cekia"))
            image.setImageResource(R.drawable.czech);

        else if (title.toLowerCase().startsWith("india")|| title.toLowerCase().startsWith("indija"))
            image.setImageResource(R.drawable.findia);

        else if (title.toLowerCase().startsWith("poland")|| title.toLowerCase().startsWith("polanda"))
            image.setImageResource(R.drawable.fpoland);


        else if (title.toLowerCase().startsWith("lajme")|| title.toLowerCase().startsWith("news"))
            image.setImageResource(R.drawable.nlajme);

        else if (title.toLowerCase().startsWith("brazil")|| title.toLowerCase().startsWith("brazilian"))
            image.setImageResource(R.drawable.brazil);

        else if (title.toLowerCase().startsWith("sweden")|| title.toLowerCase().startsWith("suedia"))
            image.setImageResource(R.drawable.fsweden);

        else if (title.toLowerCase().startsWith("denmark")|| title.toLowerCase().startsWith("danimark"))
            image.setImageResource(R.drawable.fdenmark);

        else if (title.toLowerCase().startsWith("norway")|| title.toLowerCase().startsWith("norvegjia"))
            image.setImageResource(R.drawable.fnorvegji);

        else if (title.toLowerCase().startsWith("bulgarian")|| title.toLowerCase().startsWith("bulgari"))
            image.setImageResource(R.drawable.fbulgaria);

        else if (title.toLowerCase().startsWith("netherlands")|| title.toLowerCase().startsWith("holandat"))
            image.setImageResource(R.drawable.netherland);

        else if (title.toLowerCase().startsWith("belgium")|| title.toLowerCase().startsWith("blegjik"))
            image.setImageResource(R.drawable.fbelgium);

        else if (title.toLowerCase().startsWith("greek")|| title.toLowerCase().startsWith("greqi"))
            image.setImageResource(R.drawable.greqi);

        else if (title.toLowerCase().startsWith("pakista")|| title.toLowerCase().startsWith("pakistani"))
            image.setImageResource(R.drawable.fpakistan);

        else if (title.toLowerCase().startsWith("chinese")|| title.toLowerCase().startsWith("kine"))
            image.setImageResource(R.drawable.chinese);

        else if (title.toLowerCase().startsWith("romania")|| title.toLowerCase().startsWith("romani"))
            image.setImageResource(R.drawable.fromania);

        else if (title.toLowerCase().startsWith("finland")|| title.toLowerCase().startsWith("finlanda"))
            image.setImageResource(R.drawable.ffinland);

        else if (title.toLowerCase().startsWith("russian")|| title.toLowerCase().startsWith("rusia"))
            image.setImageResource(R.drawable.frussia);

        else if (title.toLowerCase().startsWith("maltese")|| title.toLowerCase().startsWith("malta"))
            image.setImageResource(R.drawable.malta);

        else if (title.toLowerCase().startsWith("hungary")|| title.toLowerCase().startsWith("hungarian"))
            image.setImageResource(R.drawable.fhungary);

        else if (title.toLowerCase().startsWith("israeli")|| title.toLowerCase().startsWith("izrail"))
            image.setImageResource(R.drawable.favorite);

        else if (title.toLowerCase().startsWith("slovenia")|| title.toLowerCase().startsWith("sloveniach"))
            image.setImageResource(R.drawable.favorite);

        else if (title.toLowerCase().startsWith("austria")|| title.toLowerCase().startsWith("austri"))
            image.setImageResource(R.drawable.austria);

        else if (title.toLowerCase().startsWith("afganistan")|| title.toLowerCase().startsWith("afganistani"))
            image.setImageResource(R.drawable.afganistani);

        else if (title.toLowerCase().startsWith("argentina")|| title.toLowerCase().startsWith("argentin"))
            image.setImageResource(R.drawable.argentina);

        else if (title.toLowerCase().startsWith("kurdistan")|| title.toLowerCase().startsWith("kurdistani"))
            image.setImageResource(R.drawable.kurdistan);

        else if (title.toLowerCase().startsWith("switzer")|| title.toLowerCase().startsWith("zvicer"))
            image.setImageResource(R.drawable.switzerland);

        else if (title.toLowerCase().startsWith("film")|| title.toLowerCase().startsWith("filmat"))
            image.setImageResource(R.drawable.nfilma);


        else if (title.contains("DE:"))
            image.setImageResource(R.drawable.germany);

        else if (title.contains("CH:"))
            image.setImageResource(R.drawable.fzvicer);

        else if (title.contains("EX-YU:"))
            image.setImageResource(R.drawable.fcroatia);

        else if (title.contains("SLO:"))
            image.setImageResource(R.drawable.fslovenia);

        else if (title.contains("NO:"))
            image.setImageResource(R.drawable.fnorvegji);

        else if (title.contains("DK:"))
            image.setImageResource(R.drawable.fdenmark);

        else if (title.contains("SE:"))
            image.setImageResource(R.drawable.fsweden);

        else if (title.contains("EST:"))
            image.setImageResource(R.drawable.festonia);

        else if (title.contains("RU:"))
            image.setImageResource(R.drawable.frussia);

        else if (title.contains("IR:"))
            image.setImageResource(R.drawable.firan);

        else if (title.contains("AF:"))
            image.setImageResource(R.drawable.fafrica);

        else if (title.contains("AR:"))
            image.setImageResource(R.drawable.farabia);

        else if (title.contains("BE:"))
            image.setImageResource(R.drawable.fbelgium);

        else if (title.contains("BG:"))
            image.setImageResource(R.drawable.fbulgaria);

        else if (title.contains("CZ:"))
            image.setImageResource(R.drawable.fqeki);

        else if (title.contains("FIN:"))
            image.setImageResource(R.drawable.ffinland);

        else if (title.contains("HU:"))
            image.setImageResource(R.drawable.fhungary);

        else if (title.contains("IN:"))
            image.setImageResource(R.drawable.findia);

        else if (title.contains("MK:"))
            image.setImageResource(R.drawable.fmaqedoni);

        else if (title.contains("PT:"))
            image.setImageResource(R.drawable.fportugal);

        else if (title.contains("PL:"))
            image.setImageResource(R.drawable.fpoland);

        else if (title.contains("PK:"))
            image.setImageResource(R.drawable.fpakistan);

        else if (title.contains("RO:"))
            image.setImageResource(R.drawable.fromania);

        else if (title.contains("US:"))
            image.setImageResource(R.drawable.usa);

        else if (title.contains("USA:"))
            image.setImageResource(R.drawable.usa);

        else if (title.contains("UK:"))
            image.setImageResource(R.drawable.angli);

        else if (title.contains("FR:"))
            image.setImageResource(R.drawable.france);

        else if (title.contains("IT:"))
            image.setImageResource(R.drawable.italy);

        else if (title.contains("ES:"))
            image.setImageResource(R.drawable.spanje);

        else if (title.contains("GR:"))
            image.setImageResource(R.drawable.greqi);

        else if (title.contains("TR:"))
            image.setImageResource(R.drawable.turqi);

        else if (title.contains("AL:"))
            image.setImageResource(R.drawable.albania);

        else if (title.contains("KS:"))
            image.setImageResource(R.drawable.kosova);

        else if (title.contains("Others"))
            image.setImageResource(R.drawable.tetjeraa);


        else if (title.startsWith("a") || title.startsWith("A"))
            image.setImageResource(R.drawable.a);

        else if (title.startsWith("b") || title.startsWith("B"))
            image.setImageResource(R.drawable.b);

        else if (title.startsWith("c") || title.startsWith("C"))
            image.setImageResource(R.drawable.c);

        else if (title.startsWith("d") || title.startsWith("D"))
            image.setImageResource(R.drawable.d);

        else if (title.startsWith("e") || title.startsWith("E"))
            image.setImageResource(R.drawable.e);

        else if (title.startsWith("f") || title.startsWith("F"))
            image.setImageResource(R.drawable.f);

        else if (title.startsWith("g") || title.startsWith("G"))
            image.setImageResource(R.drawable.g);

        else if (title.startsWith("h") || title.startsWith("H"))
            image.setImageResource(R.drawable.h);

        else if (title.startsWith("i") || title.startsWith("I"))
            image.setImageResource(R.drawable.i);

        else if (title.startsWith("j") || title.startsWith("J"))
            image.setImageResource(R.drawable.j);

        else if (title.startsWith("k") || title.startsWith("K"))
            image.setImageResource(R.drawable.k);

        else if (title.startsWith("l") || title.startsWith("L"))
            image.setImageResource(R.drawable.l);

        else if (title.startsWith("m") || title.startsWith("M"))
            image.setImageResource(R.drawable.m);

        else if (title.startsWith("n") || title.startsWith("N"))
            image.setImageResource(R.drawable.n);

        else if (title.startsWith("o") || title.startsWith("O"))
            image.setImageResource(R.drawable.o);

        else if (title.startsWith("p") || title.startsWith("P"))
            image.setImageResource(R.drawable.p);

        else if (title.startsWith("q") || title.startsWith("Q"))
            image.setImageResource(R.drawable.q);

        else if (title.startsWith("r") || title.startsWith("R"))
            image.setImageResource(R.drawable.r);

        else if (title.startsWith("s") || title.startsWith("S"))
            image.setImageResource(R.drawable.s);

        else if (title.startsWith("t") || title.startsWith("T"))
            image.setImageResource(R.drawable.t);

        else if (title.startsWith("u") || title.startsWith("U"))
            image.setImageResource(R.drawable.u);

        else if (title.startsWith("v") || title.startsWith("V"))
            image.setImageResource(R.drawable.v);

        else if (title.startsWith("w") || title.startsWith("W"))
            image.setImageResource(R.drawable.w);

        else if (title.startsWith("x") || title.startsWith("X"))
            image.setImageResource(R.drawable.x);

        else if (title.startsWith("z") || title.startsWith("Z"))
            image.setImageResource(R.drawable.z);

        else
            image.setImageResource(R.mipmap.ic_launcher);

    }
}
