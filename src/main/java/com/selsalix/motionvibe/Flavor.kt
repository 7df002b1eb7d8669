package com.selsalix.motionvibe

enum class Flavor {
    standard, mossa, transformationsfitness, balancegym;

    companion object {
        /** This build ships standard; the system property "flavor" picks another. */
        val flavor: Flavor get() = valueOf(System.getProperty("flavor") ?: standard.name)
    }
}
