package com.melrivik.ruleta;

import net.minecraft.world.item.Item;

/**
 * Item de la ruleta. Hacer click izquierdo con él en la mano abre el menú de ajustes
 * (lo gestiona RuletaClient).
 */
public class RuletaItem extends Item {

    public RuletaItem(Item.Properties properties) {
        super(properties);
    }
}
