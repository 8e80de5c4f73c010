package net.ap.lotm.pathway.door;

public class SecretsSorcerer {
}
